// Stand-in for iQIYI's union SDK (com.mcto.unionsdk, shipped only inside iQIYI's private iadsdk AAR):
// the factory of the union networks' clients and their bidding tokens. A plain stand-in of ad
// services: a token names the network and slot it was asked for; no network is reached. The
// clients of the union order types (4, 5, 7, 8) serve one ad per slot, which plays through when
// shown: it shows, plays to the end, grants its reward and closes; or one native ad, which counts
// its show once the host registers the views it drew it in.
package com.norvabex.unionsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class QiClientFactory {
    private static final String BUYER_ID = UUID.randomUUID().toString();

    /** The bidding token of a slot for the given network (8 = GDT, ...). */
    public static String getToken(Context context, int adnType, QiSlot slot) {
        if (context == null || slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            return null;
        }
        String raw = adnType + "|" + slot.getCodeId() + "|" + slot.getAdType() + "|" + slot.getCount();
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** GDT's buyer id of this device. */
    public static String getGDTBuyerId() {
        return BUYER_ID;
    }

    /** The client of a union network; throws for a network it does not carry. */
    public static QiClient getQiClient(final int adnType, Context context) {
        if (adnType != 4 && adnType != 5 && adnType != 7 && adnType != 8) {
            throw new IllegalArgumentException("adn type not support: " + adnType);
        }
        return new QiClient() {
            @Override
            public void loadTemplateAd(final QiSlot slot, final AdListener listener) {
                final Handler main = new Handler(Looper.getMainLooper());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                            listener.onError(40001, "code id is empty");
                        } else {
                            listener.onAdLoad(Collections.<QiAd>singletonList(new PlayedAd(main)));
                        }
                    }
                });
            }

            @Override
            public void loadAd(final QiSlot slot, final NativeAdListener listener) {
                final Handler main = new Handler(Looper.getMainLooper());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                            listener.onError(40001, "code id is empty");
                        } else {
                            listener.onNativeAdLoad(Collections.<QiNativeAd>singletonList(new ShownNativeAd(main)));
                        }
                    }
                });
            }
        };
    }

    private static final class ShownNativeAd implements QiNativeAd {
        private final Handler main;

        ShownNativeAd(Handler main) {
            this.main = main;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> creativeViews, List<View> buttonViews,
                                               List<View> directDownloadViews, final AdEventListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(ShownNativeAd.this);
                }
            });
        }

        @Override
        public CustomizeVideo getCustomizeVideo() {
            return null;
        }

        @Override
        public int getApkDownloadProgress() {
            return 0;
        }

        @Override
        public void destroy() {
        }
    }

    private static final class PlayedAd implements QiAd {
        private final Handler main;
        private InteractionListener listener;
        private boolean shown;
        private boolean destroyed;

        PlayedAd(Handler main) {
            this.main = main;
        }

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void show(Activity activity) {
            if (shown || destroyed) {
                throw new IllegalStateException("ad already shown");
            }
            shown = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    InteractionListener l = listener;
                    if (l == null || destroyed) {
                        return;
                    }
                    l.onAdShow();
                    l.onVideoComplete();
                    l.onRewardVerify(true, 0, "", 1, "reward");
                    l.onAdClose();
                }
            });
        }

        @Override
        public void destroy() {
            destroyed = true;
            listener = null;
        }

        @Override
        public boolean isValid() {
            return !shown && !destroyed;
        }
    }
}
