package com.elravo.sdk.common.net.request;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.engine.AdEngine;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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
}
