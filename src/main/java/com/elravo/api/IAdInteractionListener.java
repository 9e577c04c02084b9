package com.elravo.api;

/** The app's listener of a shown ad: shown, clicked, closed, download progress and other ad events. */
public interface IAdInteractionListener {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdEvent(int event, Object data);

    void onDownloadStatusChanged(int status);
}
