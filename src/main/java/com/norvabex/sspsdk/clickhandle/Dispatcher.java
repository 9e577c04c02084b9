/*
 * Contract for opening a video by tvId and albumId in another app, plus the scheme, package, pids
 * and ids from which a scheme-based link is built.
 */
package com.norvabex.sspsdk.clickhandle;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public interface Dispatcher {

    boolean openWithPlugin(
            @NonNull Context context, @NonNull String tvId, @NonNull String albumId);

    class SchemeConfig {

        public ArrayList<String> pids = new ArrayList<>();

        public String pkgName;

        public String scheme;

        public String regId;

        public String regSubId;
    }

}
