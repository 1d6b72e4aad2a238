/*
 * Callback for ad close and click events, implemented by ActivityAdListener.
 */
package app.ads.listener;

public interface AdEventListener {
    void onAdClosed();
    void onAdClicked();
}
