/*
 * Base for ad cards laid out as a ConstraintLayout with a white background. Subclasses supply the
 * download button and phase handling, and this class drives the button's attention animations.
 * applyState first tears down whatever clearAnimations can reach. Then, keyed by an integer state,
 * it starts one of three effects: a pulsing heart over a pulsing button, a particle burst in a
 * container laid over the button, or a rocking rotation. currentAnimator, cycleHeartView and
 * particles are the shared state that clearAnimations and resetState undo. No state has any effect
 * until a subclass assigns downloadButton.
 */
package com.norvabex.sspsdk.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ad.order.Dimension;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.constant.CardStyle;
import com.norvabex.sspsdk.util.DimenUtils;

import java.util.List;

/**
 * 卡片的基类视图，提供了卡片的通用功能和动画效果。
 */
abstract class BaseCardView extends ConstraintLayout implements View.OnClickListener {
    protected final Context context;           // 上下文对象
    protected final RewardStyleConfig config;  // 奖励样式配置

    // 用于管理动画的成员变量
    private Animator currentAnimator;          // 当前正在执行的动画
    /**
     * Holds either the heart ImageView from state 3 or the particle FrameLayout from state 5; both
     * get the same view id, so the single removeView in clearAnimations clears either one.
     */
    private View cycleHeartView;               // 循环动画的心形视图
    /**
     * Views returned by DimenUtils.createViews in state 5 and handed back to
     * DimenUtils.removeViews on every clear; stays null until state 5 first runs.
     */
    private List<View> particles;              // 粒子动画的视图列表
    /**
     * Assigned by subclasses; while it is null, applyState does nothing at all.
     */
    protected DownloadButtonView downloadButton; // 下载按钮视图

    /**
     * 构造函数，初始化卡片视图。
     *
     * @param context 上下文对象
     * @param config  奖励样式配置
     */
    public BaseCardView(@NonNull Context context, RewardStyleConfig config) {
        super(context);
        this.context = context;
        this.setBackgroundColor(Color.WHITE); // 设置白色背景
        this.config = config; // 初始化配置
    }

    /**
     * 应用卡片状态，根据状态切换动画效果。
     *
     * @param state 当前卡片状态
     */
    void applyState(int state) {
        // Every effect targets the button or is positioned against it, so without a button nothing
        // happens and any running animation is left untouched, because this return comes before
        // clearAnimations.
        if (downloadButton == null) {
            return;
        }

        // Clearing first keeps at most one animator and one overlay alive. It also nulls
        // cycleHeartView, so the heart branch below builds a fresh ImageView on each call.
        clearAnimations();
        int size;
        // Any state other than 3, 4 or 5 only clears, leaving the button still.
        switch (state) {
            // State 3: once per second a heart grows to 2.5x and fades out, on top of a button
            // that breathes between 1x and 1.1x.
            case 3:
                if (cycleHeartView == null) {
                    // 创建一个新的ImageView用作循环爱心动画
                    ImageView cycleHeartView = new ImageView(context);
                    // 设置循环动画的图片资源
                    cycleHeartView.setImageResource(R.drawable.qy_trueview_cycle);
                    cycleHeartView.setId(R.id.qy_card_download_cycle_heart_img);
                    // 设置图片缩放类型为居中适应
                    cycleHeartView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // 将创建的ImageView赋值给cycleHeartView变量
                    this.cycleHeartView = cycleHeartView;
                }
                // Prevents a second child with the shared overlay id. The 14dp square is centred
                // on the button by constraining all four of its sides to the button.
                if (findViewById(R.id.qy_card_download_cycle_heart_img) == null) {
                    // 定义动画的尺寸，这里是14dp转换为像素值
                    size = DimenUtils.dp(context, 14);
                    // 创建一个ConstraintLayout的布局参数，宽度和高度都是计算出的像素值尺寸
                    ConstraintLayout.LayoutParams heartParams = new ConstraintLayout.LayoutParams(size, size);
                    // 设置爱心动画的顶部对齐到下载按钮的顶部
                    heartParams.topToTop = R.id.qy_card_download_btn;
                    // 设置爱心动画的左侧对齐到下载按钮的左侧
                    heartParams.leftToLeft = R.id.qy_card_download_btn;
                    // 设置爱心动画的右侧对齐到下载按钮的右侧
                    heartParams.rightToRight = R.id.qy_card_download_btn;
                    // 设置爱心动画的底部对齐到下载按钮的底部
                    heartParams.bottomToBottom = R.id.qy_card_download_btn;
                    // 设置爱心动画的尺寸为正方形，宽高相等
                    heartParams.dimensionRatio = "H,1:1";
                    // 将爱心动画视图和其布局参数添加到当前视图中
                    this.addView(cycleHeartView, heartParams);
                }
                // 创建爱心动画的X轴缩放效果，从原始大小到2.5倍大小，重复效果
                ObjectAnimator scalex = ObjectAnimator.ofFloat(cycleHeartView, "scaleX", 1f, 2.5f, 2.5f);
                // 设置重复模式为重启，即动画结束后重新开始播放
                scalex.setRepeatMode(ObjectAnimator.RESTART);
                // 设置无限循环播放
                scalex.setRepeatCount(ObjectAnimator.INFINITE);
                // 设置动画持续时间为1000毫秒（1秒）
                scalex.setDuration(1000);

                // 创建爱心动画的Y轴缩放效果，与X轴类似
                ObjectAnimator scaley = ObjectAnimator.ofFloat(cycleHeartView, "scaleY", 1f, 2.5f, 2.5f);
                scaley.setRepeatMode(ObjectAnimator.RESTART);
                scaley.setRepeatCount(ObjectAnimator.INFINITE);
                scaley.setDuration(1000);

                // 创建一个透明度动画，使爱心动画逐渐变得透明
                ObjectAnimator alpha = ObjectAnimator.ofFloat(cycleHeartView, "alpha", 1f, 0f);
                // 设置动画持续时间为1000毫秒（1秒）
                alpha.setDuration(1000);
                alpha.setRepeatMode(ObjectAnimator.RESTART);
                alpha.setRepeatCount(ObjectAnimator.INFINITE);
                alpha.setTarget(cycleHeartView);

                // 创建一个动画集合，将X轴、Y轴和透明度动画一起播放
                AnimatorSet heartAnimation = new AnimatorSet();
                heartAnimation.playTogether(scalex, scaley, alpha);


                // With REVERSE, the 1 to 1.1 to 1 path plays forward and then backward, so each
                // 1000ms leg ends at scale 1 and the loop has no visible jump.
                ObjectAnimator scaleXButton = ObjectAnimator.ofFloat(downloadButton, "scaleX", 1f, 1.1f, 1f);
                // 设置重复模式为反向，即动画结束后反向播放
                scaleXButton.setRepeatMode(ObjectAnimator.REVERSE);
                // 设置无限循环播放
                scaleXButton.setRepeatCount(ObjectAnimator.INFINITE);
                scaleXButton.setDuration(1000);
                ObjectAnimator scaleYButton = ObjectAnimator.ofFloat(downloadButton, "scaleY", 1f, 1.1f, 1f);
                scaleYButton.setRepeatMode(ObjectAnimator.REVERSE);
                scaleYButton.setRepeatCount(ObjectAnimator.INFINITE);
                scaleYButton.setDuration(1000);

                AnimatorSet buttonAnimatorSet = new AnimatorSet();
                // Nesting the heart set inside the button set lets a single cancel() on
                // currentAnimator stop all five animators.
                buttonAnimatorSet.playTogether(scaleXButton, scaleYButton, heartAnimation);
                currentAnimator = buttonAnimatorSet;
                currentAnimator.start();
                break;
            // State 5: a particle overlay sized to the button's current width and height, so it is
            // 0x0 if the button has not been laid out yet.
            case 5:
                if (downloadButton != null) {
                    DimenUtils.removeViews(particles, true);
                    ViewGroup particleContainer = new FrameLayout(context);
                    particleContainer.setId(R.id.qy_card_download_cycle_heart_img);
                    LayoutParams particleParams = new LayoutParams(downloadButton.getWidth(), downloadButton.getHeight());
                    particleParams.topToTop = R.id.qy_card_download_btn;
                    particleParams.leftToLeft = R.id.qy_card_download_btn;
                    particleParams.rightToRight = R.id.qy_card_download_btn;
                    particleParams.bottomToBottom = R.id.qy_card_download_btn;
                    addView(particleContainer, particleParams);
                    cycleHeartView = particleContainer;
                    // The point is taken three quarters across and half down, so a 400x120 button
                    // gives (300, 60). No animator is stored, so the overlay stays until the next
                    // clear.
                    particles = DimenUtils.createViews(
                            particleContainer,
                            new Point(downloadButton.getWidth() * 3 / 4,
                                    downloadButton.getHeight() * 1 / 2),
                            new Dimension(DimenUtils.dp(getContext(), 21),
                                    DimenUtils.dp(getContext(), 21)),
                            new Dimension(DimenUtils.dp(getContext(), 48),
                                    DimenUtils.dp(getContext(), 48)),
                            0, null, -1);
                }
                break;
            // State 4: rocks the button between 0 and 5 degrees, 300ms per swing with ease in and
            // out, forever.
            case 4:
                ObjectAnimator anim = ObjectAnimator.ofFloat(downloadButton, View.ROTATION, 0, 5);
                anim.setDuration(300);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setRepeatCount(ObjectAnimator.INFINITE);
                anim.setRepeatMode(ObjectAnimator.REVERSE);
                anim.addListener(new ButtonRotateListener(downloadButton));
                AnimatorSet set = new AnimatorSet();
                set.play(anim);
                currentAnimator = set;
                currentAnimator.start();
                break;
        }
    }

    /**
     * 重置卡片状态。
     */
    protected void resetState() {
        // Subclasses extend this to reset their own content as well.
        clearAnimations();
    }

    /**
     * 清除所有动画效果。
     */
    protected void clearAnimations() {
        // Only a running animator is cancelled. The reference is kept and gets overwritten by the
        // next applyState that stores one.
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }
        // Removes whichever overlay was added last and drops the reference, so the next state
        // builds its own.
        if (cycleHeartView != null) {
            removeView(cycleHeartView);
            cycleHeartView = null;
        }
        DimenUtils.removeViews(particles, true);
    }

    /**
     * 设置卡片的阶段（半展开或全展开）。
     *
     * @param phase 阶段值
     * @param style 卡片样式
     */
    protected abstract void setPhase(int phase, CardStyle style);

    /**
     * 设置卡片的监听器。
     *
     * @param listener 卡片事件监听器
     */
    protected abstract void setListener(CardListener listener);

    /**
     * 设置交互状态。
     *
     * @param interactive 是否可交互
     */
    protected abstract void setInteractive(boolean interactive);

    /**
     * 处理返回按钮的逻辑。
     *
     * @return 是否处理了返回操作
     */
    boolean handleBackPress() {
        // By default the host handles back; subclasses return true when they consume it.
        return false;
    }

    /**
     * 卡片的监听器接口。
     */
    interface CardListener {
    }
}
