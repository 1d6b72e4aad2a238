/*
 * Callback for ad load start, failure with a status, and a loaded AdBase.
 */
package app.ads.listener;

import app.ads.loader.AdBase;

public interface AdStateListener {
    void onFailed(int status);
    void onStart();
    void onLoaded(AdBase ad);
}
