package com.elravo.adn.huichuan.view.ui.download;

public interface DownloadDialogCallback {

    void onDownload();
}
