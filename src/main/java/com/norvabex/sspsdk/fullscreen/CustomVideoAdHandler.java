/*
 * Interaction handler for an ad served as a third-party native ad. Clicks and impressions come
 * from the native ad's own event listener rather than from this handler's view listeners. Playback
 * milestones go to the base tracking and also to the ad's customizable video object. Every
 * lifecycle override calls the base method first and then reports to the video object, skipping it
 * when the native ad returned none.
 */
package com.norvabex.sspsdk.fullscreen;

import android.view.View;
import android.view.ViewGroup;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.unionsdk.QiNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles interaction with third-party advertising video.
 */
class CustomVideoAdHandler extends AdInteractionHandler {

  private final QiNativeAd nativeAd;
  private final QiNativeAd.CustomizeVideo customizeVideo;

  CustomVideoAdHandler(AdOrder adOrder, QiNativeAd nativeAd) {
    super(adOrder);
    this.nativeAd = nativeAd;
    // Read once here and may be null, which is why each override checks it.
    customizeVideo = nativeAd.getCustomizeVideo();
  }

  @Override
  void bindView(ViewGroup container) {
    // Does not call the base bindView, so onClick is never attached; taps arrive through the
    // listener registered below.
    this.container = container;
    downloadButton = container.findViewById(R.id.qy_full_screen_ad_button);

    List<View> creativeViews = new ArrayList<>(1);
    creativeViews.add(container.findViewById(R.id.qy_full_screen_main_creative));
    List<View> buttonViews = new ArrayList<>(1);
    buttonViews.add(downloadButton);
    nativeAd.registerViewForInteraction(container, creativeViews, buttonViews, null,
        new QiNativeAd.AdEventListener() {
          @Override
          public void onAdClicked(View view, QiNativeAd qiNativeAd) {
            // These click records carry neither touch coordinates nor a view, and button taps are
            // reported the same way as graphic taps.
            ClickBean clickBean = new ClickBean.ClickBeanBuilder().setClickArea(ClickArea.GRAPHIC).build();
            reportClick(clickBean);
          }

          @Override
          public void onAdButtonClick(View view, QiNativeAd qiNativeAd) {
            onAdClicked(view, qiNativeAd);
          }

          @Override
          public void onAdShow(QiNativeAd qiNativeAd) {
            CustomVideoAdHandler.this.reportShow();
          }

          @Override
          public void onAdStatusChanged(int errorCode, QiNativeAd qiNativeAd) {
            int progress = qiNativeAd.getApkDownloadProgress();
            DownloadButtonView downloadButtonView = downloadButton;
            if (downloadButtonView != null) {
              int status = 0;
              // Codes 1, 2, 5, 6 and 7 become the button state unchanged; any other code, for
              // example 3, sets state 0 and skips the progress update.
              switch (errorCode) {
                case 1:
                  status = 1;
                  break;
                case 2:
                  status = 2;
                  break;
                case 5:
                  status = 5;
                  break;
                case 6:
                  status = 6;
                  break;
                case 7:
                  status = 7;
                  break;
              }
              downloadButtonView.setState(status);
              // Progress is only updated in state 1.
              if (status == 1) {
                downloadButton.setProgress(progress);
              }
            }
          }
        });
  }

  @Override
  void release() {
    if (customizeVideo != null) {
      // On release the video object is told of a start error, with -1 for both arguments.
      customizeVideo.reportVideoStartError(-1, -1);
    }
  }

  @Override
  void reportStart() {
    super.reportStart();
    if (customizeVideo != null) {
      customizeVideo.reportVideoAutoStart();
    }
  }

  @Override
  void reportComplete() {
    super.reportComplete();
    if (customizeVideo != null) {
      customizeVideo.reportVideoFinish();
    }
  }

  @Override
  void reportError(String message) {
    super.reportError(message);
    // Report the error to the third-party video.
    if (customizeVideo != null) {
      customizeVideo.reportVideoError(0L, -1, -1);
    }
  }

  @Override
  void reportClose() {
    super.reportClose();
    if (customizeVideo != null) {
      customizeVideo.reportVideoBreak(0L);
    }
  }
}
