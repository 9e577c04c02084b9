// Stand-in for iQIYI's Cupid ad engine (com.mcto.cupid, native, shipped only inside iQIYI's private
// iadsdk AAR): keeps the global data the SDK hands it. Only the members the SSP SDK calls.
package com.norvabex.cupid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cupid {
    private static final Map<Integer, String> globalData = new ConcurrentHashMap<>();

    public static void saveGlobalData(int type, String data) {
        if (data != null) {
            globalData.put(type, data);
        }
    }
}
