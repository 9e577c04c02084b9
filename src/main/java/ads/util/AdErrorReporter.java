/*
 * Builds one "AdData" hit that reports an ad error under action "au_nm_er" and sends it with the
 * given application. The hit puts the error description, slot id, cpp id, ad type and the caller's
 * extra value in extend1 to extend5, plus os, channel, app and SDK versions.
 */
package ads.util;

import android.app.Application;

import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.MidErType;

public class AdErrorReporter {
    public static void reportAdError(Application mAppCtx, MidErType erType, String srcId, String slotId, String cppId, String adType, String appVer, String osVersion, String appChannel, String extend5) {
        HitProperty hp = com.meltezo.adsdkgroup.hit.HitProperty.hit("AdData").put("ad_action", "au_nm_er").put("product", srcId).put("os", "android").put("extend1", erType.getDesc()).put("extend2", slotId).put("extend3", cppId).put("extend4", adType).put("extend5", extend5).put("channel", appChannel).put("sdk_version", AdSdkManager.getInstance().getVersion());
        hp.put("os_version", osVersion);
        // The client time is stamped in epoch milliseconds when this method runs, so it marks when
        // the error was reported.
        hp.put("timestampClient", System.currentTimeMillis());
        hp.put("app_version", appVer);
        hp.put("sdk_version", AdSdkManager.getInstance().getVersion());
        hp.send(true, mAppCtx);
    }
}
