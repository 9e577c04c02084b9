// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.ic.jsonparser;

import org.json.JSONObject;

/** Reads a key of a JSON object that may be null: the default when the object or the key is missing. */
public final class JsonParserUtil {
    private JsonParserUtil() {
    }

    public static int getInt(String key, JSONObject json, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static float getFloat(String key, JSONObject json) {
        return json == null ? 0f : (float) json.optDouble(key, 0);
    }

    public static long getLong(String key, JSONObject json) {
        return json == null ? 0 : json.optLong(key, 0);
    }

    public static String getString(String key, JSONObject json) {
        return json == null ? null : json.optString(key, null);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }
}
