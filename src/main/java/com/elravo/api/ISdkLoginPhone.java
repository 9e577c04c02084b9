package com.elravo.api;

/** The host app's phone sign-in, asked for by a landing page (masked phone number, phone login token). */
public interface ISdkLoginPhone {

    void getPhoneTokenFromApp(String authKey, int timeOut, IPhoneTokenGetCallback callback);

    void getLoginPhoneFromApp(String authKey, int timeOut, ISdkLoginPhoneGetCallback callback);

    interface IPhoneTokenGetCallback {
        void onSuccess(String vendorType, String phoneToken);

        void onFail(String message);
    }

    interface ISdkLoginPhoneGetCallback {
        void onSuccess(String phoneNumber, String vendor, String protocolName, String protocolUrl);

        void onFail(String message);
    }
}
