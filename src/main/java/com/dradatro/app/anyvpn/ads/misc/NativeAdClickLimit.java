/*
 * Tracks native ad clicks against a daily limit; its fields are public and it is Serializable, so
 * the state can be stored and restored. A nonzero save_time from a different calendar day marks
 * the data as expired. checkData clears the counters in that case, and isAllowLoadNativeAd returns
 * false while the data is expired or the clicks have reached the limit.
 */
package com.dradatro.app.anyvpn.ads.misc;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

import java.io.Serializable;
import java.util.Calendar;

public class NativeAdClickLimit implements IMembers, Serializable {

    public int clicks;

    public int limit;

    public long save_time;

    private boolean isExceededLimit() {
        // A limit of 0 means no cap; with limit 3, a clicks value of 3 or more blocks loading.
        if (limit == 0) {
            return false;
        }

        return clicks >= limit;
    }

    private boolean isDataExpired() {
        // A save_time of 0, as after newInstance or resetClicks, never counts as expired;
        // otherwise year, month and day are compared in the default time zone.
        if (save_time != 0) {
            Calendar today = Calendar.getInstance();
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(save_time);

            return !(today.get(Calendar.YEAR) == time.get(Calendar.YEAR) &&
                    today.get(Calendar.MONTH) == time.get(Calendar.MONTH) &&
                    today.get(Calendar.DAY_OF_MONTH) == time.get(Calendar.DAY_OF_MONTH));
        }

        return false;
    }

    public static NativeAdClickLimit newInstance(int limit) {
        NativeAdClickLimit adClickLimit = new NativeAdClickLimit();
        adClickLimit.setLimit(limit);

        return adClickLimit;
    }

    private void resetClicks() {
        this.clicks = 0;
        this.save_time = 0;
    }

    public boolean checkData() {
        if (isDataExpired()) {
            resetClicks();
            return true;
        }

        return false;
    }

    public int getClicks() {
        return clicks;
    }

    public int getLimit() {
        return limit;
    }

    public long getSave_time() {
        return save_time;
    }

    /**
     * After a day change this stays false until checkData resets the counters.
     */
    public boolean isAllowLoadNativeAd() {
        return !isExceededLimit() && !isDataExpired();
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }
}
