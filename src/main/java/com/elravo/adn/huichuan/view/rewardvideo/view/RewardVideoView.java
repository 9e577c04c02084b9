package com.elravo.adn.huichuan.view.rewardvideo.view;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.utils.ImageUtils;
import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.view.AdViewHelper;
import com.elravo.adn.huichuan.view.rewardvideo.RewardAdInteractionListener;
import com.elravo.adn.huichuan.view.rewardvideo.bean.HCRewardVideoBean;
import com.elravo.api.IDownloadConfirmListener;
import com.elravo.sdk.util.ResourceUtil;


/**
 * The reward video page: the ad's video (or picture), a count-down to the reward, a close button that
 * shows after the configured delay or with the reward, and a panel with the ad's title and its action
 * (open the landing page; for an app ad, the download dialog first). The variants place the panel.
 */
public abstract class RewardVideoView {

    private static final long TICK_MS = 1000;

    protected final Activity mActivity;
    protected final SplashAdData mHCAd;
    protected final HcAdSlot mHCAdSlot;
    protected final HCRewardVideoBean mBean;
    @Nullable
    protected final View mOverlayView;
    private final FrameLayout mRoot;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mCountdownView;
    private TextView mCloseView;
    private TextView mWarningView;
    private View mMediaView;
    @Nullable
    private RewardAdInteractionListener mListener;
    @Nullable
    private IDownloadConfirmListener mDownloadListener;
    private long mRewardTime;
    private long mPlayed;
    private boolean mShown;
    private boolean mRewarded;
    private boolean mResumed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mResumed) {
                return;
            }
            mPlayed += TICK_MS;
            onProgress();
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    protected RewardVideoView(@NonNull Activity activity, @NonNull SplashAdData ad, @NonNull HcAdSlot slot, @Nullable View overlay) {
        mActivity = activity;
        mHCAd = ad;
        mHCAdSlot = slot;
        mOverlayView = overlay;
        mBean = new HCRewardVideoBean(slot, ad);
        mRoot = new FrameLayout(activity);
        mRoot.setBackgroundColor(Color.BLACK);
    }

    /** A picture ad shows its image in place of the video. */
    protected boolean isPicture() {
        return false;
    }

    /** Where the title/action panel sits (a Gravity). */
    protected abstract int getPanelGravity();

    public View getContentView() {
        return mRoot;
    }

    public void setRewardAdInteractionListener(@Nullable RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void setCustomDownLoadListener(@Nullable IDownloadConfirmListener listener) {
        mDownloadListener = listener;
    }

    /** Builds the page; the close button shows after delayShowClose ms (at once when negative). */
    public void setData(long delayShowClose) {
        mRewardTime = mBean.getRewardTime();
        mMediaView = isPicture() ? createPicture() : createVideo();
        mRoot.addView(mMediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (mOverlayView != null) {
            mRoot.addView(mOverlayView);
        }
        int margin = CommonUtils.dip2px(mActivity, 12);
        mCountdownView = text(Color.WHITE);
        FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        countdownParams.setMargins(margin, margin, margin, margin);
        mRoot.addView(mCountdownView, countdownParams);

        mCloseView = text(Color.WHITE);
        mCloseView.setText(ResourceUtil.getString("noah_hc_reward_close"));
        mCloseView.setVisibility(View.GONE);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        closeParams.setMargins(margin, margin, margin, margin);
        mRoot.addView(mCloseView, closeParams);

        mWarningView = text(Color.YELLOW);
        mWarningView.setText(ResourceUtil.getString("noah_hc_reward_win_notice_warning"));
        mWarningView.setVisibility(View.GONE);
        mRoot.addView(mWarningView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        RewardVideoPanel panel = createPanel();
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, getPanelGravity());
        panelParams.setMargins(margin, margin, margin, margin);
        mRoot.addView(panel.getView(), panelParams);

        if (delayShowClose <= 0) {
            mCloseView.setVisibility(View.VISIBLE);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCloseView.setVisibility(View.VISIBLE);
                }
            }, delayShowClose);
        }
        onProgress();
    }

    private TextView text(int color) {
        TextView view = new TextView(mActivity);
        view.setTextColor(color);
        view.setShadowLayer(2, 0, 0, Color.BLACK);
        return view;
    }

    private View createVideo() {
        VideoView videoView = new VideoView(mActivity);
        String url = !TextUtils.isEmpty(mHCAd.videoPlayUrl) ? mHCAd.videoPlayUrl
                : (mHCAd.videoUrls == null || mHCAd.videoUrls.isEmpty() ? null : mHCAd.videoUrls.get(0));
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
        }
        videoView.setOnCompletionListener(mp -> {
            if (mListener != null) {
                mListener.onVideoComplete();
            }
            grantReward();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (mListener != null) {
                mListener.onVideoError("video error " + what + "/" + extra);
            }
            return true;
        });
        return videoView;
    }

    private View createPicture() {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (mHCAd.adContent != null) {
            imageView.setImageBitmap(ImageUtils.loadBitmap(mActivity, mHCAd.adContent.image1));
        }
        return imageView;
    }

    private RewardVideoPanel createPanel() {
        final LinearLayout panel = new LinearLayout(mActivity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setBackgroundColor(Color.argb(160, 0, 0, 0));
        int padding = CommonUtils.dip2px(mActivity, 8);
        panel.setPadding(padding, padding, padding, padding);
        TextView title = text(Color.WHITE);
        title.setText(mHCAd.getTitle());
        panel.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView action = text(Color.WHITE);
        String buttonText = mHCAd.adContent != null ? mHCAd.adContent.buttonText : null;
        action.setText(TextUtils.isEmpty(buttonText) ? ResourceUtil.getString("noah_hc_reward_action") : buttonText);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });
        panel.addView(action);
        return new RewardVideoPanel() {
            @Override
            public View getView() {
                return panel;
            }
        };
    }

    /** The action of the ad: an app ad asks with the download dialog, others open the landing page. */
    protected void onActionClick() {
        if (mListener != null) {
            mListener.onAdClick();
        }
        AdViewHelper.openTarget(mActivity, mHCAd);
    }

    private void onProgress() {
        if (mRewarded) {
            mCountdownView.setText(ResourceUtil.getString("noah_hc_reward_granted"));
            return;
        }
        long left = Math.max(0, mRewardTime - mPlayed);
        mCountdownView.setText(String.valueOf((left + 999) / 1000));
        if (left == 0) {
            grantReward();
        }
    }

    private void grantReward() {
        if (mRewarded) {
            return;
        }
        mRewarded = true;
        if (mListener != null) {
            mListener.onRewardVerify();
        }
        mCloseView.setVisibility(View.VISIBLE);
        onProgress();
    }

    private void close() {
        mHandler.removeCallbacksAndMessages(null);
        if (mListener != null) {
            mListener.onAdClose();
        }
        mActivity.finish();
    }

    public void onResume() {
        if (!mShown) {
            mShown = true;
            if (mListener != null) {
                mListener.onAdShow();
            }
        }
        if (!mResumed) {
            mResumed = true;
            if (mMediaView instanceof VideoView) {
                ((VideoView) mMediaView).start();
            }
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    public void onPause() {
        mResumed = false;
        mHandler.removeCallbacks(mTick);
        if (mMediaView instanceof VideoView) {
            ((VideoView) mMediaView).pause();
        }
    }

    public void onDestroy() {
        mResumed = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaView instanceof VideoView) {
            ((VideoView) mMediaView).stopPlayback();
        }
    }

    /** Back from the page opened at closing time: the video closes. */
    public void onCloseVideoReturned() {
        close();
    }

    public void showWinNoticeWarning(boolean showWarning) {
        if (mWarningView != null) {
            mWarningView.setVisibility(showWarning ? View.VISIBLE : View.GONE);
        }
    }
}
