package callback;

/** Result of the click-id search: the ByteDance app that served the click id, or none. */
public interface ClickIdCallback {

    void onSuccess(String packageName, String clickId);

    void onFail();
}
