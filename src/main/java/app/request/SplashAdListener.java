/*
 * Callbacks for a splash ad: display, error message, skip, timeout and click.
 */
package app.request;

public interface SplashAdListener {

    void onAdShow();

    void onError(String msg);

    void onAdSkip();

    void onAdTimeOver();

    void onAdClicked();
}
