package com.norvabex.sspsdk.player2;

import java.io.File;

/**
 * A cached creative file, named "<encoded url>_e<end>_s<start>": its url label, the time (seconds)
 * after which it may go, and its order in the cache (the later the start, the higher).
 */
class EventType {
    final String path;
    final String label;
    final long expiry;
    final long order;

    EventType(File file) {
        path = file.getAbsolutePath();
        String name = file.getName();
        if (name.endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        int s = name.lastIndexOf("_s");
        int e = s > 0 ? name.lastIndexOf("_e", s - 1) : -1;
        if (e > 0) {
            label = name.substring(0, e);
            expiry = parse(name.substring(e + 2, s));
            order = parse(name.substring(s + 2));
        } else {
            label = name;
            expiry = 0;
            order = file.lastModified();
        }
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
