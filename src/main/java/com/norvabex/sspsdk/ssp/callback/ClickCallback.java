package com.norvabex.sspsdk.ssp.callback;

import com.norvabex.sspsdk.click.ClickBean;

/**
 * What a player's controller reports to the ad that plays in it.
 */
public interface ClickCallback {

    void onPlayerStateChanged(int state);

    void onPlayerClick(ClickBean clickBean);

    void onPlayerProgress(int position);
}
