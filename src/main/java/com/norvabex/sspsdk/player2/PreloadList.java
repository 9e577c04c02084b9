/*
 * Holds the TimedEntry items that CacheManager.preload downloads, each label being the URL and
 * each value the type.
 */
package com.norvabex.sspsdk.player2;

import com.norvabex.sspsdk.ad.order.TimedEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Download list
 */
public class PreloadList {

    public List<TimedEntry> items;

    public PreloadList() {
        items = new ArrayList<TimedEntry>(8);
    }
}
