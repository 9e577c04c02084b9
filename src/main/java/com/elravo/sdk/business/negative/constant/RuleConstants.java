package com.elravo.sdk.business.negative.constant;

/**
 * Constants of the dislike (negative feedback) rules.
 */
public final class RuleConstants {

    /** The kinds of rule: what a dislike blocks. Each kind's rules are stored in a file of this name. */
    public static final class RuleTypes {
        /** one ad */
        public static final String AD_TYPE = "ad_type";
        /** every ad of an ADN */
        public static final String ADN_TYPE = "adn_type";
        /** every ad */
        public static final String ALL_TYPE = "all_type";

        private RuleTypes() {
        }
    }

    private RuleConstants() {
    }
}
