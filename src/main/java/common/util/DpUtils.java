/*
 * Converts dp to pixels by the system density, rounded: 10 dp at density 1.5 gives 15.
 */
package common.util;

import android.content.res.Resources;

public final class DpUtils {

    public static int dp(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
