/*
 * Asks a remote dictionary service whether one ad creative may be shown, and reports a boolean
 * pass result through a callback. requestAudit builds a one-item JSON query keyed by ad type and
 * creative id and sends it asynchronously. parseAuditResponse turns the reply into the verdict.
 * Every error path yields a pass, and so does the local skip switch.
 */
package com.elravo.sdk.business.check;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.config.local.LocalConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.common.net.request.NetCallback;
import com.elravo.sdk.common.net.request.NetErrorException;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetRequestBuilder;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.common.net.request.RequestFactory;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告审核校验
 */
public class AdAuditVerifier {
    private static final String TAG = "SdkAdVerify";

    /**
     * Example: adTypeIndex 3 and caId "abc" send
     * {"items":[{"dict_name":"sdk_ad_audit","key":"3_abc"}]}. The callback fires later from the
     * network callback, or at once when the skip switch is on or building the JSON fails.
     */
    public static void requestAudit(int adTypeIndex, String caId, @NonNull AdTask adTask, @NonNull AuditCallback callback) {
        if (LocalConfig.skipAdAudit) {
            callback.onAuditResult(true);
            return;
        }
        JSONObject requestJSONObject = new JSONObject();
        JSONArray itemsArray = new JSONArray();
        JSONObject aItemJSONObject = new JSONObject();
        final String verifyId = adTypeIndex + "_" + caId;
        try {
            aItemJSONObject.put("dict_name", "sdk_ad_audit");
            aItemJSONObject.put("key", verifyId);

            itemsArray.put(aItemJSONObject);
            requestJSONObject.put("items", itemsArray);

            new NetRequestBuilder().newCall(RequestFactory.createVerifyRequest(requestJSONObject.toString())).enqueue(new NetCallback() {
                @Override
                public void onFailure(NetRequest netRequest, NetErrorException netErrorException) {
                    // A network failure counts as a pass, so an unreachable service does not block
                    // the ad.
                    callback.onAuditResult(true);
                }

                @Override
                public void onResponse(NetResponse netResponse) {
                    callback.onAuditResult(parseAuditResponse(verifyId, netResponse));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onAuditResult(true);
        }
    }

    /**
     * Only one reply yields false: HTTP success, "status" equal to "success", and
     * result.sdk_ad_audit holding the verifyId key with value 2, as in
     * {"status":"success","result":{"sdk_ad_audit":{"3_abc":2}}}. A missing key reads as 0 and
     * passes.
     */
    private static boolean parseAuditResponse(String verifyId, NetResponse netResponse) {
        if (!netResponse.isSuccessful()) {
            return true;
        }
        String responseData = null;
        // If reading the body throws, responseData stays null and the empty check below returns a
        // pass.
        try {
            responseData = netResponse.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtil.debug("Noah-Debug", TAG, "parseVerifyResponse verifyId = " + verifyId + " " + responseData);
        if (StringUtil.isEmpty(responseData)) {
            return true;
        }
        try {
            JSONObject responseJSONObject = new JSONObject(responseData);
            if ("success".equals(responseJSONObject.optString("status"))) {
                JSONObject resultObject = responseJSONObject.optJSONObject("result");
                if (resultObject == null) {
                    return true;
                }
                JSONObject verifyResultJSONObject = resultObject.optJSONObject("sdk_ad_audit");
                if (verifyResultJSONObject == null) {
                    return true;
                }
                return verifyResultJSONObject.optInt(verifyId, 0) != 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Receives true when the ad passed or could not be checked, and false only when the service
     * returned 2 for its key.
     */
    public interface AuditCallback {
        void onAuditResult(boolean result);
    }
}
