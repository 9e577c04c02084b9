package com.elravo.api;

/** The host's hook when the SDK creates an ADN: it loads the ADN's dependencies and says so. */
public interface ISdkCreateAdnNotify {

    interface ILoadAdnDependResult {
        void loadDependComplete(boolean builtIn, boolean local);
    }

    void notifyCreateAdn(int adnId, String adnName, ILoadAdnDependResult result);
}
