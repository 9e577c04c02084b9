/*
 * Completion overlay for a roll ad, made of an icon, a name and an action button. The button is a
 * download button or a plain text button. A touch-down on any of the three children builds a
 * ClickBean and passes it to the callback. Touch listeners are attached in bindView, so clicks are
 * reported only after a bind. setClickListener can be called at any time.
 */
package com.norvabex.sspsdk.click;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.clickhandle.DownloadButtonPresenter;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.ViewUtils;

/**
 * description: 播放完成页 .
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RollCompleteOverlayView extends LinearLayout implements View.OnTouchListener {

    /**
     * Non-null only when the last bindView was for a download; its click type and tag are copied
     * into each ClickBean.
     */
    private DownloadButtonView downloadButton;
    private Callback<ClickBean> clickListener;
    private QYNiceImageView icon;
    private TextView nameView;
    private LinearLayout buttonContainer;

    public RollCompleteOverlayView(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        // Inflating with this as root attaches the layout, so the findViewById calls below resolve
        // the children.
        View.inflate(context, R.layout.qy_layout_roll_ad_complete_overlay, this);
        icon = findViewById(R.id.qy_roll_ad_player_complete_overlay_icon);
        nameView = findViewById(R.id.qy_roll_ad_player_complete_overlay_name);
        buttonContainer = findViewById(R.id.qy_roll_ad_player_complete_overlay_btn);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(clickListener == null){
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The button container counts as the layer button, and the icon or name as layer
            // graphic.
            ClickArea clickArea = v.equals(buttonContainer) ? ClickArea.LAYER_BUTTON : ClickArea.LAYER_GRAPHIC;

            // Raw screen coordinates are used, truncated to ints in the position string.
            ClickBean clickBean = new ClickBean.ClickBeanBuilder()
                    .setClickArea(clickArea)
                    .setView(v)
                    .setLabel(ViewUtils.getViewLabel(v))
                    .setPosition(event.getRawX(), event.getRawY())
                    .build();
            DownloadButtonView downloadButton = this.downloadButton;
            if (downloadButton != null) {
                // Goes through ClickBean's mapping, so the button's type ends up as 1 or 2, or
                // stays 0.
                clickBean.setClickType(downloadButton.getClickType());
                clickBean.setTag(downloadButton.getButtonTag());
            }
            clickListener.onResult(clickBean);
        }

        return true;
    }

    /**
     * 绑定播放完成页数据
     * @param isDownLoad 是否为下载
     * @param appDesc 描述
     * @param apkName apkName
     * @param clickUrl 点击url
     * @param adLogoUrl logourl
     * @param buttonText 按钮文字
     */
    public void bindView(boolean isDownLoad, String appDesc, String apkName, String clickUrl, String adLogoUrl, String buttonText) {
        // The icon is shown only for a non-empty logo URL; otherwise it keeps whatever state it
        // had.
        nameView.setText(appDesc);
        if (!WebViewUtils.isEmptyUrl(adLogoUrl)) {
            icon.setImageUrl(adLogoUrl);
            icon.setVisible(true);
        }

        Context context = getContext();
        // A fixed 100 x 30 dp button size, converted to pixels.
        int buttonWidth = DimenUtils.dpToPx(context, 100f);
        int buttonHeight = DimenUtils.dpToPx(context, 30f);
        // Clears the previous button so that binding again does not stack buttons.
        buttonContainer.removeAllViews();
        if (isDownLoad) {
            downloadButton = new DownloadButtonView(context);
            downloadButton.setWidth(buttonWidth);
            downloadButton.setHeight(buttonHeight);
            DownloadButtonPresenter presenter = new DownloadButtonPresenter(downloadButton, null);
            presenter.bind(clickUrl, apkName);
            downloadButton.setPresenter(presenter);
            buttonContainer.addView(downloadButton, new LayoutParams(buttonWidth, buttonHeight));

        } else {
            downloadButton = null;
            TextView browseTextView = new TextView(context);
            // setBackground needs API 16; older devices get a solid color instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                browseTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.qy_player_button_corners_bg));
            } else {
                browseTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qy_button_bg));
            }
            browseTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.qy_player_btn_text_color));
            browseTextView.setText(buttonText);
            browseTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            browseTextView.setGravity(Gravity.CENTER);
            buttonContainer.addView(browseTextView, new LayoutParams(buttonWidth, buttonHeight));
        }

        invalidate();

        // Listeners are attached on every bind; until the first bind, touches are not reported.
        buttonContainer.setOnTouchListener(this);
        icon.setOnTouchListener(this);
        nameView.setOnTouchListener(this);
    }

    public void setClickListener(Callback<ClickBean> clickListener) {
        this.clickListener = clickListener;
    }
}
