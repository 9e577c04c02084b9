// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.cache;

import java.util.HashMap;
import java.util.Map;

/** Where a downloaded ad resource lies: a resource not cached is read from its URL. */
public final class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();
    private final Map<String, String> paths = new HashMap<>();

    private ResourceCache() {
    }

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public String getLocalPath(String url) {
        String path = paths.get(url);
        return path == null ? url : path;
    }
}
