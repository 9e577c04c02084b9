package install;

/** An app whose installation the program waits for. */
public interface InstalledApp {
    String packageName();

    void onInstalled();
}
