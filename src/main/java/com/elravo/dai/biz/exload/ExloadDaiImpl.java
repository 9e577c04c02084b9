/*
 * Exposes the exload mode through DAIExloadConfig by returning DAIHelper.getExloadMode unchanged.
 */
package com.elravo.dai.biz.exload;

import com.elravo.dai.DAIHelper;
import com.elravo.sdk.business.dai.DAIExloadConfig;

public class ExloadDaiImpl implements DAIExloadConfig {

    @Override
    public int getExloadMode() {
        return DAIHelper.getExloadMode();
    }
}
