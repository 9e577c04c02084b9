package com.elravo.adn.huichuan.view.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.api.DownloadApkInfo;
import com.elravo.sdk.util.ResourceUtil;

/**
 * The bottom sheet of the download confirm screen: a title (with the mobile-network hint when not on
 * Wi-Fi), "download" and "cancel"; its listener hears which one was tapped.
 */
public class HcDownLoadDialogView extends LinearLayout {

    public interface DownLoadDialogListener {
        void onShow();

        void onConfirm();

        void onCancel();

        void onDownload();

        void onDismiss();
    }

    private final TextView titleView;
    @Nullable
    private DownLoadDialogListener listener;

    public HcDownLoadDialogView(@NonNull Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = CommonUtils.dip2px(activity, 16);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(ResourceUtil.getString("noah_hc_download_confirm_title"));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView download = button(activity, "noah_hc_download_confirm_download");
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownload();
                }
            }
        });
        TextView cancel = button(activity, "noah_hc_download_confirm_cancel");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private TextView button(Activity activity, String textName) {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        int padding = CommonUtils.dip2px(activity, 12);
        button.setPadding(0, padding, 0, padding);
        button.setText(ResourceUtil.getString(textName));
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setDownloadInfo(DownloadApkInfo info, boolean isMobileNetwork) {
        titleView.setText(ResourceUtil.getString(isMobileNetwork ? "noah_hc_download_confirm_mobile" : "noah_hc_download_confirm_title"));
    }

    public void setOnHcDownLoadDialogListener(DownLoadDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
