package com.elravo.sdk.business.detective;

import com.elravo.logger.util.RunLog;

/** Logs the finished downloads of landing-page (Xijing) ads. */
public class XijingAdHandler {

    private static final XijingAdHandler INSTANCE = new XijingAdHandler();

    public static XijingAdHandler getInstance() {
        return INSTANCE;
    }

    public void onDownloadFinish(Object extra, String slotKey, int adnId) {
        RunLog.i("Noah-Detective", "%s adn %d download finished: %s", slotKey, adnId, extra);
    }
}
