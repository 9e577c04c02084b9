/*
 * Ad card that grows in two phases. Phase 4 builds a gesture container holding a web view for the
 * ad page, adds a download button in direct-download mode, fixes the minimum and maximum drag
 * heights and starts the button animation. Phase 8 animates the card to full screen height.
 * CardDragListener, CardScrollChecker and CardHeightUpdater read or write its heights, webView and
 * layout params, and taps are paired through tapTimes to detect double taps. Every click leaves
 * through notifyListener to the CardHost listener, which must be set before the first click.
 */
package com.norvabex.sspsdk.card;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.clickhandle.DownloadButtonPresenter;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.webview.CardWebView;
import com.norvabex.sspsdk.component.webview.QyWebViewDataBean;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.CardStyle;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.util.DimenUtils;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.touch.GestureFrameLayout;

@SuppressLint("ViewConstructor")
public class TrueViewCard extends BaseCardView implements CardWebView.CardWebViewListener {
    CardWebView webView;
    /**
     * Minimum and maximum card height in pixels, null until phase 4 runs; the drag and scroll
     * helpers read them.
     */
    int[] heights;
    private CardListener listener;
    /**
     * Index 0 is 1 after a tap is recorded and index 1 holds that tap's time in ms; both go back
     * to 0 when a double tap fires.
     */
    final long[] tapTimes = new long[2];
    final AdOrder adItem;
    private final String apkName;
    private final String packageName;
    private final ActionType downloadMode;
    private final String btnText;

    @SuppressLint("ClickableViewAccessibility")
    public TrueViewCard(@NonNull Context context, AdOrder adItem,
                        RewardStyleConfig config) {
        super(context, config);
        setId(R.id.qy_card_view);
        this.adItem = adItem;
        // 获取广告中的安装包文件名称
        this.apkName = adItem.getCreativeObject().optString("apkName");
        // 获取广告跳转的商店包名
        this.packageName = adItem.getClickThroughUrl();
        // 获取广告点击后的动作类型
        this.downloadMode = adItem.getClickType();
        // 获取广告按钮的文本内容
        this.btnText = adItem.getButtonTitle();
    }

    // 触发半屏WebView点击
    public void expandHalf() {
        notifyListener(ClickArea.HALF_WEBVIEW);
    }

    @Override
    public void onClick(View v) {
        // Only the download button is handled here; clicks from any other view using this listener
        // are ignored.
        if (v == downloadButton) {
            notifyListener(ClickArea.DIRECT_ACTION_BTN);
        }
    }

    @Override
    protected void resetState() {
        // 清除所有动画效果
        clearAnimations();
        // 重置Webview
        if (webView != null) {
            // webView exists only after phase 4, so before that only the animations are cleared.
            webView.reset();
        }
    }

    @Override
    boolean handleBackPress() {
        // 检查WebView组件是否存在并且有可以返回的历史记录
        if (webView != null && webView.canGoBack()) {
            // 执行WebView的返回操作，回到上一个网页
            webView.goBack();
            // Consuming back while the page has history keeps the card open; the host gets the
            // back press only when there is no history.
            return true;
        }
        return false;
    }

    //点两下弹webView
    public void checkDoubleTap() {
        // A tap recorded at 1000ms and a check at 1400ms are 400ms apart, within 500, so the click
        // fires. Clearing both slots stops a third tap from firing it again.
        if (tapTimes[0] == 1) {
            long current = System.currentTimeMillis();
            if (current - tapTimes[1] <= 500) {
                // 重置点击记录 (如果是第一次点击 (tapTimes[0]值为1))
                tapTimes[1] = 0;
                tapTimes[0] = 0;
                // 通知其他的点击位置，触发弹出半屏webView
                notifyListener(ClickArea.HALF_WEBVIEW);
            }
        }
    }


    @Override
    protected void setPhase(int phase, CardStyle cardStyle) {
        // 处理半屏展开
        if (phase == 4) {
            // 创建一个新的GestureFrameLayout，用于包裹WebView
            GestureFrameLayout windowContainer = new GestureFrameLayout(context);
            windowContainer.setId(R.id.qy_web_view_container);
            // 创建布局参数
            LayoutParams wp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            wp.topToTop = R.id.qy_card_view;
            // 根据按钮模式设置布局约束
            if (downloadMode == ActionType.DIRECT_DOWNLOAD)
                wp.bottomToTop = R.id.qy_card_download_btn;
            else
                wp.bottomToBottom = R.id.qy_card_view;
            // 将创建好的容器和参数添加到卡片视图中
            addView(windowContainer, wp);

            // 创建WebView的数据Bean
            QyWebViewDataBean bean = QyWebViewDataBean.create(adItem.getAutoOpenUrl(), adItem);
            bean.setCloseable(true); // 设置WebView可关闭
            bean.setAllowScroll(false); // 设置WebView不允许滚动
            bean.setLoadOnCreate(false); // 设置WebView不在创建时立即加载
            // 创建CardWebView并设置数据Bean
            webView = new CardWebView(context, bean);
            webView.setListener(this); // 设置当前卡片为webview的监听器
            windowContainer.addView(webView); // 将WebView添加到容器中
            // 根据按钮模式显示下载按钮
            if (downloadMode == ActionType.DIRECT_DOWNLOAD) {
                //  配置下载按钮的样式
                int width = Math.min(DimenUtils.getScreenWidth(context), DimenUtils.getShortSide(context)) - DimenUtils.dp(context, 20);
                int height = DimenUtils.dp(context, 42);

                int ctaBtnRadius = DimenUtils.dp(getContext(), 4);
                downloadButton = new DownloadButtonView(getContext());
                downloadButton.setId(R.id.qy_card_download_btn);
                downloadButton.setButtonText(btnText);
                downloadButton.setWidth(width);
                downloadButton.setHeight(height);
                downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                downloadButton.setRadius(ctaBtnRadius);


                if (downloadMode == ActionType.DIRECT_DOWNLOAD) {
                    // 实例化下载按钮的Presenter
                    DownloadButtonPresenter downloadPresenter = new DownloadButtonPresenter(downloadButton, null);
                    // 绑定应用包名和APK名称
                    downloadPresenter.bind(packageName, apkName);
                    // 将Presenter设置给下载按钮
                    downloadButton.setPresenter(downloadPresenter);
                }

                // Clicks go to onClick, which reports DIRECT_ACTION_BTN.
                downloadButton.setOnClickListener(this);

                downloadButton.setNormalColor(ContextCompat.getColor(getContext(), com.norvabex.sspsdk.R.color.qy_trueview_dw_btn_color));
                downloadButton.setDownloadingColor(ContextCompat.getColor(getContext(), com.norvabex.sspsdk.R.color.qy_trueview_downloading_btn_color));

                // 创建下载按钮的布局参数
                LayoutParams bp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                bp.bottomToBottom = R.id.qy_card_view;
                bp.topToBottom = R.id.qy_web_view_container;
                bp.rightToRight = R.id.qy_card_view;
                bp.leftToLeft = R.id.qy_card_view;
                bp.bottomMargin = DimenUtils.dp(context, 20);
                bp.topMargin = DimenUtils.dp(context, 10);
                // 将下载按钮添加到卡片中
                addView(downloadButton, bp);
            }
            // 根据style计算弹窗webView的高度范围
            int full = DimenUtils.getScreenHeight(context) - (int) DimenUtils.getStatusBarHeight(context);
            int video = full - DimenUtils.getScreenWidth(context) * 9 / 16;
            // In this style the drag range becomes 904 to 1653 in that example, and the container
            // intercepts moves as CardScrollChecker decides. Other styles set both limits to
            // video, so dragging cannot change the height.
            if (CardStyle.QY_REWARD_PORTRAIT_IN_PORTRAIT_AUTO_OPEN == cardStyle) {
                heights = new int[]{full * 4 / 10, video};
                windowContainer.setInterceptEnabled(true);
                windowContainer.setInterceptFilter(new CardScrollChecker(this));
            } else {
                heights = new int[]{video, video};
            }
            windowContainer.addListener(new CardDragListener(this));
            // Outside direct-download mode no button is created, so applyState returns at once and
            // no animation starts.
            applyState(config.getBtnAnimation()); // 使用计算出的半屏状态
        }
        // 处理全屏展开
        else if (phase == 8) {
            // 创建高度更新的ValueAnimator
            ValueAnimator animator = ValueAnimator.ofFloat(
                    getMeasuredHeight(),
                    DimenUtils.getScreenHeight(context) - (int) DimenUtils.getStatusBarHeight(context));
            // Animates from the current height to full over 500ms. The end animation below starts
            // immediately, not when the height animation finishes.
            animator.setDuration(500);
            animator.addUpdateListener(new CardHeightUpdater(this));
            animator.start();
            applyState(config.getEndBtnAnimation()); // 应用展开状态
        }
    }


    @Override
    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    @Override
    public void setInteractive(boolean interactive) {

    }

    /**
     * The same 500ms double-tap check as checkDoubleTap.
     */
    public void checkDoubleTapWithKey(String key) {
        // 检查是否是第一次点击 (通过tapTimes[0]记录)
        if (tapTimes[0] == 1) {
            // 获取当前时间
            long current = System.currentTimeMillis();
            // 检查两次点击的时间间隔是否小于等于500毫秒
            if (current - tapTimes[1] <= 500) {
                // 重置点击记录 (如果是第一次点击 (tapTimes[0]值为1))
                tapTimes[1] = 0;
                tapTimes[0] = 0;
                notifyListener(ClickArea.HALF_WEBVIEW);
            }
        }
    }

    /**
     * The view is always webView, which is null before phase 4. The label comes from the button
     * only for button clicks. listener is cast to TrueViewLayout.CardHost, so it has to be one and
     * has to be set.
     */
    void notifyListener(ClickArea area) {
        // 创建ClickBean对象
        ClickBean bean = new ClickBean.ClickBeanBuilder()
                .setClickArea(area) // 设置点击区域类型
                .setView(webView) // 设置点击相关的视图
                .setLabel(ViewUtils.getViewLabel(area == ClickArea.DIRECT_ACTION_BTN ? downloadButton : webView)) // 根据area取下载按钮或WebView的区域范围
                .build();
        // 通知监听器 (CardHost) 处理点击事件
        ((TrueViewLayout.CardHost) listener).outer.onPlayerClick(bean);
    }
}
