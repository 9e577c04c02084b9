/*
 * Shows a bottom-anchored dialog for an ad download, with close and download buttons and three
 * information links. showDownloadDialog inflates the layout, wires each button and shows the
 * dialog. Only the download button reaches the caller's callback. Each link button reads its
 * address from the ad content, falls back to a built-in address with a failure report when that
 * value is empty, and hands the address to openLink.
 */
package com.elravo.adn.huichuan.view.ui.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.sdk.util.EventReporter;
import com.elravo.sdk.util.ResourceUtil;
import com.elravo.sdk.util.StringUtil;

public class DownloadDialog {

    /**
     * Fallback addresses, used only when the ad content has no value for the matching link.
     */
    private static final String DEFAULT_POLICY_URL = "https://terms.example/legal/privacy-policy.html";
    private static final String DEFAULT_PERMISSION_URL = "https://terms.example/legal/app-permission.html";
    private static final String DEFAULT_FUNCTION_DESC_URL = "https://docs.example/function/desc.html";

    public static void showDownloadDialog(@NonNull final Context context,
                                          @Nullable final SplashAdData splashAdData,
                                          @NonNull final DownloadDialogCallback listener) {
        // Resources are looked up by name, so the layout must contain the five ids used below,
        // otherwise findViewById returns null.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("noah_adn_download_dialog"), null);
        final Dialog dialog = new Dialog(context, ResourceUtil.getStyle("noah_dialog_bottom_full"));

        // Back presses and outside taps dismiss the dialog like the close button, and none of them
        // notifies the callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        // Full width, content height and bottom gravity make the dialog a bottom sheet.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(ResourceUtil.getId("noah_tvDownloadDialogClose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(ResourceUtil.getId("noah_tvDownloadDialogDownload")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the dialog is gone before the callback reacts.
                dialog.dismiss();
                listener.onDownload();
            }
        });

        view.findViewById(ResourceUtil.getId("noah_tvDownloadDialogPolicy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null ad, null content or empty field each lead to the fallback. The dialog
                // stays open while the link is shown.
                String policyUrl = null;
                if (splashAdData != null && splashAdData.adContent != null) {
                    policyUrl = splashAdData.adContent.privacyUrl;
                }
                if (StringUtil.isEmpty(policyUrl)) {
                    // Reported on every click that uses the fallback, not once per dialog.
                    EventReporter.fail("policyUrl can not be null");
                    policyUrl = DEFAULT_POLICY_URL;
                }
                openLink(context, policyUrl);
            }
        });

        view.findViewById(ResourceUtil.getId("noah_tvDownloadDialogPermission")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String permissionUrl = null;
                if (splashAdData != null && splashAdData.adContent != null) {
                    permissionUrl = splashAdData.adContent.permission;
                }
                if (StringUtil.isEmpty(permissionUrl)) {
                    EventReporter.fail("permissionUrl can not be null");
                    permissionUrl = DEFAULT_PERMISSION_URL;
                }
                openLink(context, permissionUrl);
            }
        });

        view.findViewById(ResourceUtil.getId("noah_tvDownloadDialogFunctionDesc")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String functionDescUrl = null;
                if (splashAdData != null && splashAdData.adContent != null) {
                    functionDescUrl = splashAdData.adContent.functionDesc;
                }
                if (StringUtil.isEmpty(functionDescUrl)) {
                    EventReporter.fail("functionDescUrl can not be null");
                    functionDescUrl = DEFAULT_FUNCTION_DESC_URL;
                }
                openLink(context, functionDescUrl);
            }
        });

        dialog.show();
    }

    /**
     * Opens the address with a generic VIEW intent, leaving the choice of app to the system. Empty
     * input is ignored, though the callers here pass a non-empty address each time.
     */
    private static void openLink(@NonNull Context context, @Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        context.startActivity(intent);
    }

}
