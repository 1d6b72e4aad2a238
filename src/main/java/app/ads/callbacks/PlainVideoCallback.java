/*
 * Video lifecycle callback that leaves video-end handling to the base VideoLifecycleCallbacks.
 */
package app.ads.callbacks;

import com.google.android.gms.ads.VideoController;

public final class PlainVideoCallback extends VideoController.VideoLifecycleCallbacks {
    @Override public void onVideoEnd() {
        super.onVideoEnd();
    }
}
