package com.android.base.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.android.base.R;

/** The title bar of the base library's layout (base__actionbar): back, title and right buttons. */
public abstract class TitleBarHelper {
    private final View root;

    TitleBarHelper(View root) {
        this.root = root;
    }

    public <V extends View> V findView(int id) {
        return ViewUtils.findView(root, id);
    }

    public static Builder create(Activity activity) {
        return new Builder(activity.getWindow().getDecorView());
    }

    public static TitleBar create(Fragment fragment) {
        return new TitleBar(fragment.getView());
    }

    /** An activity's title bar. */
    public static class Builder extends TitleBarHelper {
        Builder(View root) {
            super(root);
        }

        public Builder setBackIcon(int iconRes) {
            ImageView icon = findView(R.id.base_actionbar_up_img);
            if (icon != null) {
                icon.setImageResource(iconRes);
            }
            return this;
        }

        public Builder setBackClickListener(View.OnClickListener listener) {
            View back = findView(R.id.base_actionbar_up);
            if (back != null) {
                back.setOnClickListener(listener);
            }
            return this;
        }
    }

    /** A fragment's title bar. */
    public static class TitleBar extends TitleBarHelper {
        TitleBar(View root) {
            super(root);
        }

        public void setTitle(String title) {
            TextView text = findView(R.id.base_actionbar_title);
            if (text != null) {
                text.setText(title);
            }
        }

        public void setOnBackClickListener(View.OnClickListener listener) {
            View back = findView(R.id.base_actionbar_up);
            if (back != null) {
                back.setOnClickListener(listener);
            }
        }

        public void setOnRightClickListener(View.OnClickListener listener) {
            View right = findView(R.id.base_actionbar_more);
            if (right != null) {
                right.setOnClickListener(listener);
            }
        }

        public void hideRightButton() {
            ViewUtils.hide(findView(R.id.base_actionbar_more));
        }
    }
}
