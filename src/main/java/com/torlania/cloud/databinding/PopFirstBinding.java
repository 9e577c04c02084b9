package com.torlania.cloud.databinding;

import android.view.View;
import android.widget.TextView;
import com.torlania.cloud.R;

/** View binding of layout pop_first (what the build's view binding would generate). */
public final class PopFirstBinding {
    public final TextView tvUnderline;

    private PopFirstBinding(TextView tvUnderline) {
        this.tvUnderline = tvUnderline;
    }

    public static PopFirstBinding bind(View rootView) {
        int id = R.id.tv_underline;
        TextView tvUnderline = rootView.findViewById(id);
        if (tvUnderline != null) {
            return new PopFirstBinding(tvUnderline);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
