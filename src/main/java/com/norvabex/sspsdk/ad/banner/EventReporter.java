package com.norvabex.sspsdk.ad.banner;

import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.player.BannerVideoView;

/**
 * What a banner video reports to its ad.
 */
public interface EventReporter extends BannerVideoView.BannerListener {

    void onStarted(int position);

    void onPrepared(int duration);

    void onCompleted(int duration);

    void onError(int position);

    void onPaused(int position);

    void onProgress(int position);

    void onOverlayClick(ClickBean clickBean);
}
