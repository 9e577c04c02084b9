package com.ixtavio.mobad.template.bottomcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.core.AdData;
import com.ixtavio.mobad.template.TemplateView;
import com.ixtavio.mobad.template.cmn.ColorBinder;
import com.ixtavio.mobad.template.cmn.ColorChangeListener;
import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.data.TemplateData;
import com.ixtavio.mobad.template.widget.ActionButton;

/**
 * 白底横排卡片：图标、名称与描述、行动按钮；换色时按钮换成强调色。style 2、3 为深色底
 */
public class BottomCardView3 extends BaseTemplateView {

    private final RoundCornerLayout cardLayout;
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descView;
    private final ActionButton actionButton;
    private ColorChangeListener colorListener;

    public BottomCardView3(Context context, int style, AdData adData) {
        super(context);
        boolean dark = style == 2 || style == 3;
        cardLayout = new RoundCornerLayout(context);
        cardLayout.setRadius(cornerRadius);
        cardLayout.setBackgroundColor(dark ? Color.parseColor("#E6151515") : Color.WHITE);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(context, 12);
        row.setPadding(padding, padding, padding, padding);
        iconView = new RoundImageView(context, DensityUtil.dp2px(context, 8));
        int icon = DensityUtil.dp2px(context, 48);
        row.addView(iconView, new LinearLayout.LayoutParams(icon, icon));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        nameView = new TextView(context);
        nameView.setTextColor(dark ? Color.WHITE : Color.BLACK);
        nameView.setSingleLine();
        descView = new TextView(context);
        descView.setTextColor(Color.GRAY);
        descView.setSingleLine();
        texts.addView(nameView);
        texts.addView(descView);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        actionButton = ActionButton.create(context, defaultColor, adData);
        row.addView(actionButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 32)));
        cardLayout.addView(row);
        addView(cardLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(TemplateData data) {
        nameView.setText(data.subtitle);
        descView.setText(data.title);
        actionButton.bind(data.muted, data.clickable, data.logo, data.brand);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
        iconView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    @Override
    public void setTemplateListener(TemplateView.TemplateListener listener) {
        actionButton.setTemplateListener(listener);
    }

    @Override
    public void setColorListener(ColorChangeListener listener) {
        this.colorListener = listener;
        ColorBinder.bind(cardLayout, listener);
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected void playColorAnimation() {
        if (colorListener != null) {
            colorListener.onColorChanged(activeColor);
        }
        actionButton.getBackground().setTint(activeColor);
    }

    @Override
    protected void applyActiveColor() {
        if (shouldAnimate) {
            playColorAnimation();
        }
    }
}
