package com.torlania.cloud.databinding;

import android.view.View;
import android.widget.TextView;
import com.torlania.cloud.R;

/** View binding of layout pop_login_hint (what the build's view binding would generate). */
public final class PopLoginHintBinding {
    private final View rootView;
    public final TextView tvConfirm;
    public final TextView tvPrivacy;
    public final TextView tvUserAgreement;

    private PopLoginHintBinding(View rootView, TextView tvConfirm, TextView tvPrivacy, TextView tvUserAgreement) {
        this.rootView = rootView;
        this.tvConfirm = tvConfirm;
        this.tvPrivacy = tvPrivacy;
        this.tvUserAgreement = tvUserAgreement;
    }

    public View getRoot() {
        return rootView;
    }

    public static PopLoginHintBinding bind(View rootView) {
        int id = R.id.tv_confirm;
        TextView tvConfirm = rootView.findViewById(id);
        if (tvConfirm != null) {
            id = R.id.tv_privacy;
            TextView tvPrivacy = rootView.findViewById(id);
            if (tvPrivacy != null) {
                id = R.id.tv_user_agreement;
                TextView tvUserAgreement = rootView.findViewById(id);
                if (tvUserAgreement != null) {
                    return new PopLoginHintBinding(rootView, tvConfirm, tvPrivacy, tvUserAgreement);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
