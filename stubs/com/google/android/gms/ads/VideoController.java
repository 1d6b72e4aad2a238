// Stands in for Google Mobile Ads (pre-v20) com.google.android.gms.ads.VideoController; only its
// VideoLifecycleCallbacks are used (the placeholder ads have no video, so none is called).
package com.google.android.gms.ads;

public final class VideoController {

    private VideoController() {
    }

    /**
     * Only onVideoEnd exists here; the SDK's class also has start, play, pause and mute callbacks.
     */
    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
