// Stand-in for ics-openvpn's de.blinkt.openvpn.core.LogItem (repackaged as com.blinkt.openvpn): one engine log line.
package com.blinkt.openvpn.core;

import android.content.Context;

public class LogItem {
    private final String mMessage;
    private final int mResourceId;

    public LogItem(String message) {
        mMessage = message;
        mResourceId = 0;
    }

    public LogItem(int resourceId) {
        mMessage = null;
        mResourceId = resourceId;
    }

    public String getString(Context c) {
        if (mMessage != null) {
            return mMessage;
        }
        if (c == null) {
            return "Log (no context) resid " + mResourceId;
        }
        return c.getString(mResourceId);
    }
}
