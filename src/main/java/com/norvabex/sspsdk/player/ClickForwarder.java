/*
 * Forwards each click object from the callback it is registered as (the roll view's end-card
 * overlay) to the player's ClickCallback, doing nothing when no callback is set.
 */
package com.norvabex.sspsdk.player;

import com.norvabex.sspsdk.click.Callback;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.ssp.callback.ClickCallback;

class ClickForwarder implements Callback {

  final RollAdControllerView rollView;
  ClickForwarder(RollAdControllerView rollView) {
    this.rollView = rollView;
  }

  @Override
  public void onResult(Object obj) {
    // The object must be a ClickBean and the roll view's player control a VideoPlayerView, or the
    // casts throw ClassCastException.
    ClickBean bean = (ClickBean) obj;
    ClickCallback callback = ((VideoPlayerView)rollView.playerControl).getCallback();
    if (callback != null) {
      callback.onPlayerClick(bean);
    }
  }
}
