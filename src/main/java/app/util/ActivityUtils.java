package app.util;

import android.app.Activity;
import android.content.res.TypedArray;

public final class ActivityUtils {

    // a translucent or floating window theme (Android 8.0 refuses a fixed orientation for those)
    public static boolean isTranslucent(Activity activity) {
        TypedArray ta = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean translucent = ta.getBoolean(0, false) || ta.getBoolean(1, false);
        ta.recycle();
        return translucent;
    }
}
