// Stands in for Play Billing's com.android.billingclient.util.BillingHelper: logWarn writes a warning to the log.
package com.android.billingclient.util;

import android.util.Log;

public final class BillingHelper {

    private BillingHelper() {
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
