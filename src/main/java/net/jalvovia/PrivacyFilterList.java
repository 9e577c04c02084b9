package net.jalvovia;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The privacy filter list: names of the framework calls the SDK must not make (empty unless the host fills it). */
public final class PrivacyFilterList {

    private static final PrivacyFilterList INSTANCE = new PrivacyFilterList();

    private final Set<String> filtered = new CopyOnWriteArraySet<>();

    private PrivacyFilterList() {
    }

    public static PrivacyFilterList getInstance() {
        return INSTANCE;
    }

    public Set<String> getConfig() {
        return filtered;
    }
}
