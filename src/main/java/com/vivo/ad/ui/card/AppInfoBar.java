/*
 * Two-row strip of app details. The top row shows name, developer and version, separated by thin
 * dividers. The bottom row shows three underlined tabs for privacy, permissions and introduction.
 * bindData fills the text and keeps the ad and its source. Tapping a tab records which tab it was,
 * reports the click and opens an AppInfoDialog on that tab. A click on the bar itself builds a
 * ClickInfo from the recorded touch position and forwards it to the widget listener.
 */
package com.vivo.ad.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.view.AdWidgetLinearLayout;
import com.vivo.ad.view.AppInfoDialog;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.interaction.InteractionType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ViewIdUtils;

public class AppInfoBar extends AdWidgetLinearLayout implements S15View {
    private TextView nameView;
    private TextView developerView;
    private TextView versionView;
    private LinearLayout tabRow;

    private LinearLayout tabBar;
    private TextView privacyTab;
    private TextView permissionTab;
    private TextView introTab;

    private AdData adModel;
    private String adSource;
    private AppInfoDialog dialog;
    /**
     * Index of the last tapped tab (0 privacy, 1 permission, 2 intro), handed to the dialog so it
     * opens on that tab.
     */
    private int selectedTab;
    private String mediumLevel = "3";
    private String highLevel = "5";
    private String defaultLevel = "1";

    public AppInfoBar(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topLP.gravity = Gravity.CENTER_HORIZONTAL;
        addView(tabRow, topLP);

        nameView = new TextView(context);
        // Width caps are 90dp for the name, 180dp for the developer and 90dp for the version; the
        // version is last and gets no divider after it.
        addTabView(context, nameView, 90, tabRow,true,false);
        developerView = new TextView(context);
        addTabView(context, developerView, 180, tabRow,true,false);
        versionView = new TextView(context);
        addTabView(context, versionView, 90, tabRow,false,false);

        tabBar = new LinearLayout(context);
        LinearLayout.LayoutParams bottomLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLP.gravity = Gravity.CENTER_HORIZONTAL;
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabBar, bottomLP);
        privacyTab = new TextView(context);
        privacyTab.setId(ViewIdUtils.generateViewId());
        // tabClickListener is a field initializer, so it has already run before this constructor
        // body even though it is declared further down.
        privacyTab.setOnClickListener(tabClickListener);
        addTabView(context, privacyTab, 0, tabBar,true,true);

        permissionTab = new TextView(context);
        permissionTab.setId(ViewIdUtils.generateViewId());
        permissionTab.setOnClickListener(tabClickListener);
        addTabView(context, permissionTab, 0, tabBar,true,true);

        introTab = new TextView(context);
        introTab.setId(ViewIdUtils.generateViewId());
        introTab.setOnClickListener(tabClickListener);
        addTabView(context, introTab, 0, tabBar,false,true);
    }

    @Override
    public void onClick(View view) {
        ClickInfo clickInfo = ClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, InteractionType.CLICK).setClickArea(NativeManager
                .getInstance()
                .getArea(view))
                .setJumpType(NativeManager
                        .getInstance()
                        .handlerJump(view));
        if (onADWidgetClickListener != null) {
            onADWidgetClickListener.onClick(view,clickInfo);
        }
    }

    public void bindData(AdData adModel, final String from) {
        this.adModel = adModel;
        this.adSource = from;

        // Without AppInfo the top row stays empty, but the tabs still get their labels below.
        AppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            nameView.setText(appInfo.getName());
            developerView.setText(appInfo.getDeveloper());
            versionView.setText("版本" + appInfo.getVersionName());
        }
        privacyTab.setText("隐私");
        permissionTab.setText("权限");
        introTab.setText("介绍");
    }

    /**
     * A maxWidthDp of 0 or less leaves the width uncapped. clickable only adds an underline, since
     * callers attach click handlers themselves. needRight appends a 1dp-wide, 6dp-tall divider
     * with 6dp margins after the tab.
     */
    private void addTabView(Context context, TextView tab, int maxWidthDp, LinearLayout parentView, boolean needRight, boolean clickable) {
        tab.setSingleLine(true);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        if (maxWidthDp > 0) {
            tab.setMaxWidth(DensityUtils.dp2px(context, maxWidthDp));
        }
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tab.setTextColor(Color.GRAY);
        if (clickable) {
            tab.setPaintFlags(tab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        parentView.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (needRight) {
            int margin = 6;
            int margin2 = DensityUtils.dip2px(context, margin);
            View dividerView = new View(context);
            dividerView.setBackgroundColor(Color.parseColor("#ECECEC"));

            LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), margin2);
            dividerLP.gravity = Gravity.CENTER;
            dividerLP.setMargins(margin2, 0, margin2, 0);
            parentView.addView(dividerView, dividerLP);
        }
    }


    //点击事件
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tabs are told apart by their generated ids; a view matching none of them leaves
            // selectedTab as it was.
            int id = v.getId();
            if (id == privacyTab.getId()) {
                selectedTab = 0;
            } else if (id == permissionTab.getId()) {
                selectedTab = 1;
            } else if (id == introTab.getId()) {
                selectedTab = 2;
            }
            // The report is sent before showDialog's null check, so it also runs before bindData
            // has stored an ad.
            ReportUtils.reportAppInfoClick(adModel,adSource);
            showDialog();
        }
    };

    /**
     * Does nothing until bindData has stored an ad; each call builds a new dialog opened on
     * selectedTab.
     */
    private void showDialog() {
        if (adModel == null) {
            return;
        }
        dialog = new AppInfoDialog(getContext(), adModel, adSource);
        if (!dialog.isShowing()) {
            dialog.showWithTab(selectedTab);
        }
    }
}
