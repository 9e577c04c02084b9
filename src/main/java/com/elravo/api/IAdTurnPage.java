package com.elravo.api;

/** Tells the stats whether (and how) the app can turn a page for an ad of the ADN, create type and slide touch. */
public interface IAdTurnPage {
    String getSupportTurnPage(int adnId, int createType, boolean slideTouch);
}
