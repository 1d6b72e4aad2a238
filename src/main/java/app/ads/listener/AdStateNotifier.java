/*
 * Static hooks taking an AdStateListener for load-failure and load-start notifications.
 */
package app.ads.listener;

public final class AdStateNotifier {

    public static void notifyFailed(AdStateListener callback, int status) {
    }

    public static void notifyStart(AdStateListener callback) {
    }
}
