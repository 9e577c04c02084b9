/*
 * Routes an ad click to one outcome and returns an integer code for the path it took. The outcomes
 * are opening the in-app landing page activity, handing off to another installed app, launching an
 * installed app, starting a download, a web-click handler, or a custom registration hook.
 * dispatchClick first filters by click area and then branches on the order's click type.
 * dispatchAction branches on click type alone and gives the player hand-off priority. Both read
 * apkName, deeplink, deeplinkNewFlag and detailPage from the order's creative JSON, and both use
 * openDetailPage, which packs order data into a QyWebViewDataBean for QyDetailPageActivityNew.
 */
package com.norvabex.sspsdk.clickhandle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.download.DownloadRequest;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.component.webview.WebViewClickHandler;
import com.norvabex.sspsdk.component.webview.WebViewUtils;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.ad.SdkConfig2;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.e.install.DownloadController;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ssp.activity.QyDetailPageActivityNew;
import com.norvabex.sspsdk.util.Logger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClickDispatcher {

    /**
     * The codes are: 0 when a negative-feedback or close area is ignored; 1 for the landing-page
     * path, including half web view clicks that open nothing; 2 when a download starts; 4 when the
     * app is opened through a player hand-off or deep link; 8 when an installed app is launched;
     * 16 when registration is handled; 32 when the click goes to WebViewClickHandler; and -1 when
     * no branch handled the click.
     */
    public static int dispatchClick(
            @NonNull Context context, @NonNull AdOrder adOrder, @NonNull ClickBean clickBean) {

        ClickArea clickArea = clickBean.getClickArea();
        // 判断负反馈等功能按钮
        if (ClickArea.NEGATIVE == clickArea
                || ClickArea.CLOSE == clickArea) {
            // Returning here, before the detail page is read, keeps these areas from opening a
            // page, starting a download or following a deep link.
            return 0;
        }
        // optString yields an empty string for a missing key, so detailPage is never null, and
        // openDetailPage treats a blank value as nothing to open.
        String detailPage = adOrder.getCreativeObject().optString("detailPage");
        // 判断二次确定弹框落地页区域
        if (ClickArea.DOWN_CONFIRM_DETAIL_BTN == clickArea) {
            // The confirm-dialog detail area opens detailPage whatever the click type, and it
            // reports 1 even when the page is blank and nothing opens.
            openDetailPage(context, detailPage, adOrder);
            return 1;
        }

        // The description is only used for suffix matching, so every area whose description ends
        // with BUTTON's description counts as a button below.
        String clickAreaDesc = clickArea.getDescription();
        ActionType actionType = adOrder.getClickType();

        // 正常点击流程
        if (ActionType.DEFAULT.equals(actionType)) {
            // 判断透传回流参数
            if (adOrder.isOpenInPlayer()) {
                // The partner-mode flag makes DispatchManager choose a dispatcher by partner id
                // rather than trying each in turn. If no hand-off succeeds, the click falls
                // through to the landing page.
                if (DispatchManager.dispatch(context, adOrder, SdkConfig2.isPartnerMode())) {
                    return 4;
                }
            }

            // A half web view click returns 1 without opening anything.
            if (ClickArea.HALF_WEBVIEW.equals(clickArea)) {
                return 1;
            }

            // 判断是否有效落地页, 进入落地页
            String landingPageUrl = adOrder.getClickThroughUrl();
            // Default clicks open the click-through URL, not detailPage.
            openDetailPage(context, landingPageUrl, adOrder);
            return 1;
        }

        // 直接下载
        if (ActionType.DIRECT_DOWNLOAD.equals(actionType)) {
            if (ClickArea.HALF_WEBVIEW.equals(clickArea)) {
                return 1;
            }

            // 判断是否已安装此应用
            String apkName = clickBean.getTag();
            // The click's tag names the package first, and the creative's apkName is only used
            // when the tag is empty.
            if (TextUtils.isEmpty(apkName)) {
                apkName = adOrder.getCreativeObject().optString("apkName");
            }
            if (WebViewUtils.isAppInstalled(apkName)) {
                String deeplinkUrl = adOrder.getCreativeObject().optString("deeplink");
                // deeplinkNewFlag defaults to "1" when it is absent, so the flag passed to
                // openDeeplink is true unless the creative sets some other value.
                boolean flag = TextUtils.equals("1", adOrder.getCreativeObject().optString("deeplinkNewFlag", "1"));
                // When the deep link fails, the app is launched by package name instead, and 8 is
                // returned either way, so an installed app never leads to a download here.
                if (!WebViewUtils.openDeeplink(flag, context, deeplinkUrl, apkName)) {
                    WebViewUtils.launchApp(context, apkName);
                }
                return 8;
            }

            //1.商业化直接下载创意执行下载 2.下载确认落地页开启 直接下载按钮区域点击 下载 3.详情页的下载按钮区域点击 下载
            boolean isDownLoad = clickBean.getClickType() == 1
                    || ClickArea.DOWN_CONFIRM_ACTION_BTN == clickArea
                    || ClickArea.DIRECT_ACTION_BTN == clickArea
                    || "3".equals(adOrder.getTemplateType())
                    || "8".equals(adOrder.getTemplateType())
                    || clickAreaDesc.endsWith(ClickArea.BUTTON.getDescription()) && clickBean.getClickType() == 2;
            // Because && binds tighter than ||, the last clause is (description ends with BUTTON
            // and click type is 2), and any other clause is enough on its own. Example: template
            // type "8" with click type 0 on a non-button area still downloads and returns 2.
            if (isDownLoad) {
                String url = adOrder.getClickThroughUrl();
                // Only the package, the URL and the app name go into the request, and
                // DownloadController takes over the download from here.
                DownloadRequest request = new DownloadRequest.Builder()
                        .setApkName(apkName)
                        .setDownloadUrl(url)
                        .setAppName(adOrder.getAppName())
                        .build();
                DownloadController.getInstance().startDownload(request);
                return 2;
            }

            // Web-click handling needs the clicked view, the order's web-click switch and its
            // config. If any of these is missing, the click falls back to the detail page.
            if (clickBean.getView() == null || !adOrder.isWebClickEnabled() || adOrder.getWebClickConfig() == null) {
                openDetailPage(context, detailPage, adOrder);
                return 1;
            }

            new WebViewClickHandler(clickBean.getView(), adOrder).handleClick(clickBean.getView());

            return 32;
        }

        // deeplink
        if (ActionType.DEEPLINK.equals(actionType)) {
            // Unlike the direct-download branch, the package here comes only from the creative and
            // not from the click tag.
            String apkName = adOrder.getCreativeObject().optString("apkName");
            String deeplinkUrl = adOrder.getCreativeObject().optString("deeplink");

            // deeplink可用且应用已安装时尝试唤起
            boolean canOpen = !WebViewUtils.isBlank(deeplinkUrl) && WebViewUtils.isAppInstalled(apkName);
            // A blank deep link or a missing app skips the attempt, and a failed open also falls
            // through to the landing page.
            if (canOpen) {
                boolean flag = TextUtils.equals("1", adOrder.getCreativeObject().optString("deeplinkNewFlag", "1"));
                if (WebViewUtils.openDeeplink(flag, context, deeplinkUrl, apkName)) {
                    return 4;
                }
            }

            // 判断是否有效落地页, 进入落地页
            openDetailPage(context, adOrder.getClickThroughUrl(), adOrder);
            return 1;
        }

        // deeplink param
        if (ActionType.REGISTRATION.equals(actionType)) {
            String url = adOrder.getClickThroughUrl();
            QyCustomMade customMade = SdkConfig2.customMade;
            // When no customMade is set, or it declines the URL, control falls through to -1.
            boolean handled = customMade != null && customMade.registration(url);
            if (handled) {
                return 16;
            }
        }

        // Reached for unlisted click types and for registration that was not handled.
        return -1;
    }

    /**
     * Uses the same codes as dispatchClick but applies no click-area filter. The player hand-off
     * runs before any click-type check and always ends the call, with 4 or 1. Unlike
     * dispatchClick, a failed deep link or a non-qualifying download click returns -1 instead of
     * opening a landing page.
     */
    public static int dispatchAction(
            @NonNull Context context, @NonNull AdOrder adOrder, @NonNull ClickBean clickBean) {
        ActionType actionType = adOrder.getClickType();
        String clickAreaDesc = clickBean.getClickArea().getDescription();
        String detailPage = adOrder.getCreativeObject().optString("detailPage");

        if (adOrder.isOpenInPlayer()) {
            if (DispatchManager.dispatch(context, adOrder, SdkConfig2.isPartnerMode())) {
                return 4;
            }
            // 判断是否有效落地页, 进入落地页
            String landingPageUrl = adOrder.getClickThroughUrl();
            openDetailPage(context, landingPageUrl, adOrder);
            return 1;
        }
        // 直接下载
        if (ActionType.DIRECT_DOWNLOAD.equals(actionType)) {
            // 判断是否已安装此应用
            String apkName = clickBean.getTag();
            if (TextUtils.isEmpty(apkName)) {
                apkName = adOrder.getCreativeObject().optString("apkName");
            }
            if (WebViewUtils.isAppInstalled(apkName)) {
                String deeplinkUrl = adOrder.getCreativeObject().optString("deeplink");
                boolean flag = TextUtils.equals("1", adOrder.getCreativeObject().optString("deeplinkNewFlag", "1"));
                if (!WebViewUtils.openDeeplink(flag, context, deeplinkUrl, apkName)) {
                    WebViewUtils.launchApp(context, apkName);
                }
                return 8;
            }

            //1.点击按钮 2.下载按钮区域点击 3.无落地页时图文区域点击
            boolean isDownLoad =
                    clickBean.getClickType() == 1
                            || clickAreaDesc.endsWith(ClickArea.BUTTON.getDescription())
                            || (WebViewUtils.isBlank(detailPage)
                            && clickAreaDesc.endsWith(ClickArea.GRAPHIC.getDescription()));
            // Here any area ending with BUTTON's description downloads whatever the click type,
            // and an area ending with GRAPHIC's description downloads only when the creative has
            // no detailPage. Example: detailPage is empty, the area ends with GRAPHIC and the
            // click type is 0, so the download starts and 2 is returned.
            if (isDownLoad) {
                String url = adOrder.getClickThroughUrl();
                DownloadRequest request = new DownloadRequest.Builder()
                        .setApkName(apkName)
                        .setDownloadUrl(url)
                        .setAppName(adOrder.getAppName())
                        .build();
                DownloadController.getInstance().startDownload(request);
                return 2;
            }
        }
        // deeplink
        else if (ActionType.DEEPLINK.equals(actionType)) {
            String apkName = adOrder.getCreativeObject().optString("apkName");
            String deeplinkUrl = adOrder.getCreativeObject().optString("deeplink");

            // deeplink可用且应用已安装时尝试唤起
            boolean canOpen = !WebViewUtils.isBlank(deeplinkUrl) && WebViewUtils.isAppInstalled(apkName);
            if (canOpen) {
                boolean flag = TextUtils.equals("1", adOrder.getCreativeObject().optString("deeplinkNewFlag", "1"));
                if (WebViewUtils.openDeeplink(flag, context, deeplinkUrl, apkName)) {
                    return 4;
                }
            }
        }
        // deeplink param
        else if (ActionType.REGISTRATION.equals(actionType)) {
            String url = adOrder.getClickThroughUrl();
            QyCustomMade customMade = SdkConfig2.customMade;
            boolean handled = customMade != null && customMade.registration(url);
            if (handled) {
                return 16;
            }
        }

        return -1;
    }

    /**
     * Returns false without starting anything when the URL is blank, and true once startActivity
     * returns without throwing.
     */
    private static boolean openDetailPage(@NonNull Context context, String url, AdOrder adOrder) {
        if (WebViewUtils.isBlank(url)) {
            return false;
        }

        // 进入图文落地页
        Intent intent = new Intent();
        // The component is bound with the application context rather than the caller's context.
        intent.setClass(context.getApplicationContext(), QyDetailPageActivityNew.class);
        intent.setAction("android.intent.action.VIEW");
        QyWebViewDataBean dataBean = new QyWebViewDataBean();
        dataBean.setUrl(url);
        dataBean.setShowOverlay(true);
        // Download fields are set only for direct-download orders, and auto-download is off in
        // partner mode or when the order's SDK flag is off.
        if (ActionType.DIRECT_DOWNLOAD.equals(adOrder.getClickType())) {
            dataBean.setAutoDownload(!SdkConfig2.isPartnerMode() && adOrder.isSdkEnabled());
            dataBean.setDownloadUrl(adOrder.getClickThroughUrl());
            dataBean.setDirectDownload(true);
        }
        dataBean.setTitle(adOrder.getTitle());
        dataBean.setDescription(adOrder.getDescription());
        dataBean.setAppName(adOrder.getAppName());
        dataBean.setApkName(adOrder.getCreativeObject().optString("apkName"));
        dataBean.setDeeplink(adOrder.getCreativeObject().optString("deeplink"));
        dataBean.setExtraParams(adOrder.getExtraParams());
        // The bean travels under the key "dataBean", so it must be a type that Intent extras
        // accept, such as Serializable or Parcelable.
        intent.putExtra("dataBean", dataBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // context为非Activity时，必须加上
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("ssp_clickAction", "open Web view: ", e);
            return false;
        }
    }

}
