package com.elravo.api;

/** The extended touch area under an ad: its height and whether the last click came from it. */
public interface ISdkExTouchAreaService {
    int getExtendHeight();

    boolean isExaClick();

    void updateService();
}
