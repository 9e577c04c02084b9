/*
 * Turns user interaction and playback milestones of a full-screen ad into tracking events and
 * listener callbacks. bindView makes this object the click listener of the main creative and the
 * action button. recordTouch must be fed the press and release events so that onClick can attach
 * their coordinates. A click is tracked, then passed to the listener, then dispatched. The report
 * methods forward each milestone to AdEventDispatcher and, when one is set, to the listener.
 */
package com.norvabex.sspsdk.fullscreen;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.clickhandle.ClickDispatcher;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.ViewUtils;

/**
 * Handles clicks, touches and event reporting for a full-screen ad.
 */
class AdInteractionHandler implements View.OnClickListener {

  private final AdOrder ad;
  /**
   * May stay null; every callback checks it first, so events are still tracked without a listener.
   */
  private IQyFullScreenAd.AdInteractionListener listener;
  /* Touch coordinates of the last press and release,
   * and the raw screen coordinates of the press. */
  private float downX = -999f, downY = -999f, upX = -999f, upY = -999f, rawDownX = -999f,
      rawDownY = -999f;
  protected ViewGroup container;
  protected DownloadButtonView downloadButton;

  AdInteractionHandler(AdOrder adOrder) {
    ad = adOrder;
  }

  void setListener(IQyFullScreenAd.AdInteractionListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    ClickArea clickArea;
    if (viewId == R.id.qy_full_screen_ad_button) {
      // Button taps are split by whether the order carries app info; any other view bound here,
      // that is the main creative, counts as a graphic click.
      clickArea = ad.hasAppInfo() ? ClickArea.DIRECT_ACTION_BTN : ClickArea.BUTTON;
    } else {
      clickArea = ClickArea.GRAPHIC;
    }

    // Uses whatever coordinates recordTouch last stored; before any press they are still -999.
    ClickBean clickBean = new ClickBean.ClickBeanBuilder()
        .setCoordinates(downX, downY, upX, upY).setPosition(rawDownX, rawDownY).setView(view)
        .setLabel(ViewUtils.getViewLabel(view)).setClickArea(clickArea).build();

    if (downloadButton != null) {
      // Attach the button's tag text and click type.
      clickBean.setTag(downloadButton.getButtonTag());
      clickBean.setClickType(downloadButton.getClickType());
    }
    /* Report click events. */
    AdEventDispatcher.getInstance().trackAdEvent(ad, AdEventType.AD_EVENT_CLICK,
        ViewUtils.buildClickStats(clickBean, container));
    /* Notify the listener. */
    if (listener != null) {
      listener.onAdClick();
    }
    // Dispatch runs only after tracking and the listener call; a result code of 4 also tracks a
    // deeplink event.
    int code = ClickDispatcher.dispatchClick(AppContext.getContext(), ad, clickBean);
    if (code == 4) {
      AdEventDispatcher.getInstance().trackAdEvent(ad, AdEventType.AD_EVENT_DEEPLINK, null);
    }
  }

  /**
   * Bind the ad container and set click listeners.
   */
  void bindView(ViewGroup container) {
    this.container = container;
    downloadButton = container.findViewById(R.id.qy_full_screen_ad_button);
    // Both views must exist in the container, since the result of findViewById is used directly.
    container.findViewById(R.id.qy_full_screen_main_creative).setOnClickListener(this);
    container.findViewById(R.id.qy_full_screen_ad_button).setOnClickListener(this);
  }

  void release() {

  }

  void reportShow() {
    AdEventDispatcher.getInstance().trackAdEvent(ad, AdEventType.AD_EVENT_IMPRESSION, null);
    if (listener != null) {
      listener.onAdShow();
    }
  }

  void reportStart() {
    AdEventDispatcher.getInstance().trackAdEvent(ad, AdEventType.AD_EVENT_START, null);
  }

  void reportProgress(long timeMillis) {
    // The cast keeps the low 32 bits, so milliseconds pass through exactly only up to
    // Integer.MAX_VALUE, about 24.8 days.
    AdEventDispatcher.getInstance().reportProgress(ad, (int) timeMillis);
  }

  void recordTouch(MotionEvent me) {
    // Only the first pointer's down and the last pointer's up match these cases; moves, cancels
    // and extra pointers leave the stored values unchanged.
    int action = me.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        downX = me.getX();
        downY = me.getY();
        rawDownX = me.getRawX();
        rawDownY = me.getRawY();
        break;
      case MotionEvent.ACTION_UP:
        upX = me.getX();
        upY = me.getY();
        break;
      default:
        break;
    }
  }

  void reportComplete() {
    AdEventDispatcher.getInstance().trackAdEvent(ad, AdEventType.AD_EVENT_COMPLETE, null);
    if (listener != null) {
      listener.onVideoComplete();
    }
  }

  /**
   * Same tracking and listener steps as onClick, for a click record built elsewhere, without
   * dispatching the click.
   */
  void reportClick(ClickBean clickBean) {
    /* Report click events. */
    AdEventDispatcher.getInstance().trackAdEvent(ad, AdEventType.AD_EVENT_CLICK,
        ViewUtils.buildClickStats(clickBean, container));
    /* Notify the listener. */
    if (listener != null) {
      listener.onAdClick();
    }
  }

  void reportClose() {
    // A stop event is tracked only when isVideoWithUrl holds; the listener hears of the close in
    // every case.
    if (ad.isVideoWithUrl()) {
      AdEventDispatcher.getInstance().trackAdEvent(ad, AdEventType.AD_EVENT_STOP, null);
    }
    if (listener != null) {
      listener.onAdClose();
    }
  }

  void reportError(String message) {
    if (listener != null) {
      // Errors reach only the listener, always with code 14; nothing is tracked.
      listener.onError(14, message);
    }
  }
}
