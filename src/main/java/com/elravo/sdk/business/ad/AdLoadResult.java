/*
 * Mutable holder for a load outcome and its error.
 */
package com.elravo.sdk.business.ad;

import com.elravo.api.AdError;

public class AdLoadResult {
    public boolean success;
    public AdError error;
}
