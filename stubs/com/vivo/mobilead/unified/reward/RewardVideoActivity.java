// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ViewHost;
import com.vivo.mobilead.unified.base.view.reward.BaseRewardView;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

/**
 * The screen a vivo reward video plays in: the SDK's RewardVideoView with the ad being shown, or DynamicRewardAdView
 * with the reward template for an ad of a dynamic template.
 */
public class RewardVideoActivity extends Activity {
    private BaseRewardView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.takeShowing();
        if (ad == null) {
            finish();
            return;
        }
        AdItem item = ad.getAdItem();
        if (item instanceof AdModel) {
            view = new DynamicRewardAdView(this, new ViewHost(this), ViewHost.TEMPLATE_REWARD);
            view.setRewardVideoAdListener(ad.getListener());
            view.setAdData((AdModel) item, null, item.getAdId(), 0, 0, false);
        } else {
            view = new RewardVideoView(this);
            view.setRewardVideoAdListener(ad.getListener());
            view.setAdData(item, null, item.getAdId(), 0, 0, false);
        }
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (view != null) view.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (view != null) view.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (view != null) view.onStop();
    }

    @Override
    public void onBackPressed() {
        if (view != null) view.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (view != null) {
            view.release();
            view.destroy();
        }
    }
}
