package app.preferences;

import android.content.SharedPreferences;

/**
 * SharedPreferences Base 接口类，供 MMKV 实现 SharedPreferences
 */

public abstract class BasePreferences implements SharedPreferences {

    public static abstract class BaseEditor implements Editor {

    }
}
