package com.torlania.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlania.cloud.R;

/** View binding of layout layout_share (what the build's view binding would generate). */
public final class LayoutShareBinding {
    private final LinearLayout rootView;
    public final ImageView headImage;
    public final TextView nickname;
    public final TextView personalIdentify;
    public final ImageView qrcodeImage;

    private LayoutShareBinding(LinearLayout rootView, ImageView headImage, TextView nickname,
                               TextView personalIdentify, ImageView qrcodeImage) {
        this.rootView = rootView;
        this.headImage = headImage;
        this.nickname = nickname;
        this.personalIdentify = personalIdentify;
        this.qrcodeImage = qrcodeImage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutShareBinding bind(View rootView) {
        int[] ids = {R.id.head_image, R.id.nickname, R.id.personal_identify, R.id.qrcode_image};
        for (int id : ids) {
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            }
        }
        return new LayoutShareBinding((LinearLayout) rootView, rootView.findViewById(R.id.head_image),
                rootView.findViewById(R.id.nickname), rootView.findViewById(R.id.personal_identify),
                rootView.findViewById(R.id.qrcode_image));
    }
}
