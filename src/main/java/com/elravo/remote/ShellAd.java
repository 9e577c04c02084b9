package com.elravo.remote;

/** The shell's view of a loaded ad. */
public class ShellAd {

    /** What the shell reads of an ad's product. */
    public interface ShellAdProduct {
        int getAdType();

        int getAdnId();

        String getAdnName();

        String getAssetId();

        String getPlacementId();
    }
}
