/*
 * Two tiny helpers: a Bundle carrying one string under one key, and plain concatenation where a
 * null operand prints as "null".
 */
package app.util;

import android.os.Bundle;

public final class StringUtil {

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static String appendSuffix(String s, String suffix) {
        return s + suffix;
    }
}
