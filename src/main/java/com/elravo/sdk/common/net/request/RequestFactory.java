package com.elravo.sdk.common.net.request;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.config.local.LocalConfig;
import com.elravo.sdk.business.engine.AdEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Builds the SDK's upload requests. */
public final class RequestFactory {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private RequestFactory() {
    }

    /** A POST of stats lines to the upload url, gzipped (the url says zip=gzip). */
    public static NetRequest create(@NonNull String content, @NonNull String url, @NonNull AdEngine adContext) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(OCTET, out.toByteArray())).build();
        return new NetRequest(request);
    }

    /** A POST of a JSON document to the url. */
    public static NetRequest create(@NonNull AdEngine adContext, @NonNull JSONObject json, @NonNull String url) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())).build();
        return new NetRequest(request);
    }

    /**
     * A POST of an SDK request document to the engine's ad request url (global config "ad_request_url"), with the
     * pre-bidding id and the additional params put in the document.
     */
    public static NetRequest createRequest(@NonNull AdEngine adContext, @NonNull JSONObject json, String preBiddingId,
                                           @NonNull Map<String, Object> additionalParams) throws JSONException {
        json.put("pre_bidding_id", preBiddingId);
        for (Map.Entry<String, Object> entry : additionalParams.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return create(adContext, json, adContext.getConfig().getString("ad_request_url", LocalConfig.adRequestUrl));
    }

    /** A POST of an audit query to the engine's audit url (global config "ad_audit_url"). */
    public static NetRequest createVerifyRequest(@NonNull String body) {
        String url = AdEngine.getInstance().getConfig().getString("ad_audit_url", "https://partner.config.example/ad_audit");
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        return new NetRequest(request);
    }
}
