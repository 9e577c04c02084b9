/*
 * Wraps a broadcast receiver registered at runtime for package add and remove events, and hands
 * the package name and action to a single PackageListener. Callers set the listener, call
 * markRegistered, then call register. Both register and unregister do nothing until that flag is
 * set, and neither clears it, so the receiver can be unregistered and registered again.
 */
package com.norvabex.sspsdk.e.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class PackageChangeReceiver extends BroadcastReceiver {

    public interface PackageListener {

        void onPackageChange(String packageName, String action);
    }

    public void setListener(PackageListener value) {
        listener = value;
    }

    public void markRegistered() {
        registered.set(true);
    }

    public void unregister() {
        if (!registered.get()) {
            return;
        }
        try {
            // Failures, such as unregistering a receiver that is not currently registered, are
            // logged rather than thrown.
            AppContext.getContext().unregisterReceiver(this);
        } catch (Exception ex) {
            Logger.error("ssp_receiver", "register install re ex:", ex);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_REMOVED
            .equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null && listener != null) {
                // For a data URI like package:com.example.app, the scheme-specific part is
                // com.example.app.
                String packageName = uri.getSchemeSpecificPart();
                String action = intent.getAction();
                listener.onPackageChange(packageName, action);
            }
        }
    }

    public void register() {
        if (!registered.get()) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // These broadcasts carry a package data URI, so the filter needs the package scheme to
            // match them.
            filter.addDataScheme("package");
            AppContext.getContext().registerReceiver(this, filter);
        } catch (Exception ex) {
            Logger.error("ssp_receiver", "register install re ex:", ex);
        }
    }

    private PackageListener listener;
    private final AtomicBoolean registered = new AtomicBoolean(false);
}
