package com.vpn.app.core.util;

import com.dradatro.app.anyvpn.prefs.Prefs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// Packages the per-app proxy list does not show: this app and the core system packages.
public final class PackageFilter {

    private static final Set<String> SYSTEM_PACKAGES = new HashSet<>(Arrays.asList(
            "android",
            "com.android.systemui",
            "com.android.settings",
            "com.android.phone",
            "com.android.shell"));

    public static boolean isExcluded(String pkg) {
        return SYSTEM_PACKAGES.contains(pkg) || pkg.equals(Prefs.getPackageName());
    }
}
