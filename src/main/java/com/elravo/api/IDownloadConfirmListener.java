package com.elravo.api;

/** The app's confirmation of an app download started by an ad. */
public interface IDownloadConfirmListener {
}
