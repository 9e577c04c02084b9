// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

/** The screen a vivo reward video plays in: the SDK's RewardVideoView with the ad being shown. */
public class RewardVideoActivity extends Activity {
    private RewardVideoView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.takeShowing();
        if (ad == null) {
            finish();
            return;
        }
        view = new RewardVideoView(this);
        view.setRewardVideoAdListener(ad.getListener());
        view.setAdData(ad.getAdItem(), null, ad.getAdItem().getAdId(), 0, 0, false);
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
    protected void onDestroy() {
        super.onDestroy();
        if (view != null) view.release();
    }
}
