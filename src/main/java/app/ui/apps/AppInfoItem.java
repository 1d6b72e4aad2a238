/*
 * One installed app row: its package info, display name, and whether it is selected.
 */
package app.ui.apps;

import android.content.pm.PackageInfo;

public final class AppInfoItem {
    public PackageInfo packageInfo;
    public String appName;
    public boolean selected;
}
