/*
 * Passes the completion overlay's click result, cast to ClickBean, to the banner's listener as
 * onOverlayClick; that listener must be a non-null EventReporter.
 */
package com.norvabex.sspsdk.player;

import com.norvabex.sspsdk.ad.banner.EventReporter;
import com.norvabex.sspsdk.click.Callback;
import com.norvabex.sspsdk.click.ClickBean;

class ResultForwarder implements Callback {

    final BannerVideoView banner;

    ResultForwarder(BannerVideoView banner) {
        this.banner = banner;
    }

    @Override
    public void onResult(final Object data) {
        final ClickBean result = (ClickBean) data;
        ((EventReporter) banner.listener).onOverlayClick(result);
    }
}
