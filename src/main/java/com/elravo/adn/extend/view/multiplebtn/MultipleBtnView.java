/*
 * Builds a splash-ad panel of up to three buttons from a Params object and reports each tap to the
 * InteractiveCallback with that button's click data and position. The constructor stores the
 * params and runs init. init inflates the layout, reads the three button slots and hides them all.
 * It then either reveals the first btnCount slots or, when isInvalidConfig rejects the arrays,
 * swaps in a default banner through addBannerFallback. Every decision reads the shared params
 * field, so it must be fully filled before the view is constructed.
 */
package com.elravo.adn.extend.view.multiplebtn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.InteractiveCallback;
import com.elravo.adn.extend.SdkAdverConfigManager;
import com.elravo.sdk.util.ResourceUtil;

/**
 * 多按钮样式，协议无效时回退为默认banner。
 */
public class MultipleBtnView extends FrameLayout {
    /**
     * Root linear layout of the inflated panel; it gets the padding set in init and, on the
     * fallback path, the banner view.
     */
    private LinearLayout container;
    private TextView descView;
    private View[] buttons;

    @NonNull
    private Params params;

    public MultipleBtnView(Params params) {
        super(params.context);
        this.params = params;
        init();
    }

    /**
     * Adds the default banner at the bottom centre of container and hides the description text. A
     * tap on it reports the first click data, or an empty string when the array is null or empty,
     * always with index 0.
     */
    private void addBannerFallback() {
        View banner = SdkAdverConfigManager.getInstance().getBannerContainerStrategy(params.context, false, null, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Full-screen layouts lift the banner 60dp off the bottom, others 30dp.
        if (params.isFullScreen) {
            layoutParams.bottomMargin = CommonUtils.dip2px(params.context, 60);
        } else {
            layoutParams.bottomMargin = CommonUtils.dip2px(params.context, 30);
        }
        container.addView(banner, layoutParams);
        descView.setVisibility(GONE);
        banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickData = params.btnClickData != null && params.btnClickData.length > 0 ? params.btnClickData[0] : "";
                params.callback.onMultipleBtnClick(clickData, 0);
            }
        });
    }

    /**
     * Returns true when the two arrays cannot back btnCount buttons: either is null or empty,
     * either is shorter than btnCount, or any of the first btnCount entries is empty. For example,
     * btnCount 3 with only two texts is rejected. A btnCount of zero or below passes whenever both
     * arrays hold an entry, and then no button is shown.
     */
    private boolean isInvalidConfig() {
        if (params.btnTexts == null || params.btnClickData == null) {
            return true;
        }
        if (params.btnClickData.length == 0 || params.btnTexts.length == 0) {
            return true;
        }
        int count = params.btnCount;
        if (params.btnClickData.length < count) {
            return true;
        }
        if (params.btnTexts.length < count) {
            return true;
        }
        for (int i = 0; i < count; i++) {
            String text = params.btnTexts[i];
            String clickData = params.btnClickData[i];
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(clickData)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides every slot, so only the slots init reveals afterwards are visible.
     */
    private void hideButtons() {
        for (View button : buttons) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * The layout must be inflated before any findViewById, and all slots are hidden before
     * validation so the fallback path leaves none showing.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("noah_adn_splash_multiple_btn_layout"), this, true);

        int btnCount = params.btnCount;
        // Two buttons get an 18dp top padding and any other count 26dp; the bottom padding is 48dp
        // full-screen, 14dp otherwise.
        int topMargin = CommonUtils.dip2px(params.context, btnCount == 2 ? 18 : 26);
        int bottomMargin = CommonUtils.dip2px(params.context, params.isFullScreen ? 48 : 14);

        container = (LinearLayout) findViewById(ResourceUtil.getId("noah_llContainer"));
        container.setPadding(0, topMargin, 0, bottomMargin);

        descView = (TextView) findViewById(ResourceUtil.getId("noah_tvDesc"));

        LinearLayout btnLayout1 = (LinearLayout) findViewById(ResourceUtil.getId("noah_btnItem1"));
        TextView btnText1 = (TextView) btnLayout1.findViewById(ResourceUtil.getId("noah_tvShow"));

        LinearLayout btnLayout2 = (LinearLayout) findViewById(ResourceUtil.getId("noah_btnItem2"));
        TextView btnText2 = (TextView) btnLayout2.findViewById(ResourceUtil.getId("noah_tvShow"));

        LinearLayout btnLayout3 = (LinearLayout) findViewById(ResourceUtil.getId("noah_btnItem3"));
        TextView btnText3 = (TextView) btnLayout3.findViewById(ResourceUtil.getId("noah_tvShow"));
        // The slot and label arrays share indices, so slot i shows btnTexts[i] and reports
        // btnClickData[i].
        buttons = new View[]{btnLayout1, btnLayout2, btnLayout3};
        TextView[] btnTexts = new TextView[]{btnText1, btnText2, btnText3};

        String desc = params.title;
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }

        hideButtons();
        if (isInvalidConfig()) {
            Log.d("splashCore", "多按钮样式 协议失败，返回默认banner");
            addBannerFallback();
            return;
        }

        // Capped at the three slots the layout holds, so a btnCount of 5 still shows only three
        // buttons.
        for (int i = 0; i < Math.min(params.btnCount, buttons.length); i++) {
            View button = buttons[i];
            button.setVisibility(View.VISIBLE);
            String text = params.btnTexts[i];
            if (!TextUtils.isEmpty(text)) {
                btnTexts[i].setText(text);
            }
            // Copied into finals so each listener reports its own slot index and data.
            final int index = i;
            final String clickData = params.btnClickData[i];
            if (!TextUtils.isEmpty(clickData) && params.callback != null) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.callback.onMultipleBtnClick(clickData, index);
                    }
                });
            }
        }
    }

    /**
     * Values the view reads while it is being constructed; the caller fills them before passing
     * the object in.
     */
    public static class Params {
        @NonNull
        public Context context;
        @Nullable
        public String[] btnTexts;
        @Nullable
        public String[] btnClickData;
        /**
         * Number of buttons requested; both arrays must hold at least this many non-empty entries.
         */
        public int btnCount;
        @Nullable
        public String title;
        @Nullable
        public String subtitle;
        /**
         * Selects the larger full-screen padding and banner margin.
         */
        public boolean isFullScreen;
        @NonNull
        public InteractiveCallback callback;
    }
}
