/*
 * Static hook that ActivityAdListener.onAdClicked passes itself to on each click.
 */
package app.ads.listener;

public final class AdEventNotifier {

    public static void notifyClick(AdEventListener callback) {
    }
}
