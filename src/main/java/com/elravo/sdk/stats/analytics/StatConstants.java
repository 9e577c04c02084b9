/*
 * Event field names; StatsManager reads EVENT_CATEGORY_KEY and EVENT_ACTION_KEY to apply sampling
 * rules.
 */
package com.elravo.sdk.stats.analytics;

/**
 * 统计数据组件常量
 *
 */
public class StatConstants {

    public static class Placeholder {
    }

    public static class EventKeys {
        public static final String EVENT_CATEGORY_KEY = "ev_ct";
        public static final String EVENT_ACTION_KEY = "ev_ac";
    }
}
