/*
 * A plain holder for a millisecond time range with a value and a label. The fields are public and
 * not checked.
 */
package com.norvabex.sspsdk.ad.order;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TimedEntry {
    public long startMillis;
    public long endMillis;
    public String value;
    public String label;
}
