package com.elravo.sdk.business.subscribe.helper;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.elravo.external.newsharedpreferences.PreferencesHelper;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.subscribe.model.BookApkInfo;
import com.elravo.sdk.business.subscribe.model.SubscribeEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The subscribe events kept until their apps are downloaded (a JSON list in the preferences). */
public class SubscribeStorage {

    private final SharedPreferences prefs;

    public SubscribeStorage(AdEngine adContext) {
        this.prefs = PreferencesHelper.getSharedPreferences(adContext.getAppContext(), "noah_subscribe");
    }

    public synchronized void saveSubscribeEvent(@Nullable SubscribeEvent event) {
        if (event == null) {
            return;
        }
        List<SubscribeEvent> events = getLocalEvents();
        for (SubscribeEvent e : events) {
            if (e.packageName.equals(event.packageName)) {
                return;
            }
        }
        events.add(event);
        save(events);
    }

    public synchronized List<SubscribeEvent> getLocalEvents() {
        List<SubscribeEvent> events = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("events", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                SubscribeEvent event = new SubscribeEvent();
                event.packageName = json.getString("pkg_name");
                event.appName = json.optString("app_name");
                event.time = json.optLong("time");
                events.add(event);
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return events;
    }

    /** Drops the events of the apps that are being downloaded. */
    public synchronized void deleteLocalEvents(List<BookApkInfo> installed) {
        List<SubscribeEvent> left = new ArrayList<>();
        for (SubscribeEvent event : getLocalEvents()) {
            boolean done = false;
            for (BookApkInfo info : installed) {
                done |= event.packageName.equals(info.packageName);
            }
            if (!done) {
                left.add(event);
            }
        }
        save(left);
    }

    private void save(List<SubscribeEvent> events) {
        JSONArray array = new JSONArray();
        try {
            for (SubscribeEvent event : events) {
                array.put(new JSONObject().put("pkg_name", event.packageName).put("app_name", event.appName).put("time", event.time));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("events", array.toString()).apply();
    }
}
