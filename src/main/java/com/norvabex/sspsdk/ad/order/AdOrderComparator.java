/*
 * Orders AdOrder objects ascending by their getOrder() value, so a sort puts the smallest order
 * first.
 */
package com.norvabex.sspsdk.ad.order;

import java.util.Comparator;

class AdOrderComparator implements Comparator {
    AdOrderComparator(AdSlot2 adSlot) {}

    @Override
    public int compare(Object left, Object right) {
        AdOrder a = (AdOrder) left;
        AdOrder b = (AdOrder) right;
        return a.getOrder() - b.getOrder();
    }
}
