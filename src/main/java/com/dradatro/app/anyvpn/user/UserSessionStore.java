/*
 * Holds one cached UserProfile behind synchronized accessors. The first read parses the JSON
 * stored under "app.user.profile" and falls back to a new empty profile when parsing gives null.
 * Each save replaces the cache and rewrites the stored JSON.
 */
package com.dradatro.app.anyvpn.user;

import com.dradatro.app.anyvpn.prefs.Prefs;

import app.vpn.model.VpnHelper;

// Keeps the signed-in account, as JSON in the default store, across restarts.
public final class UserSessionStore {
    public static final UserSessionStore INSTANCE = new UserSessionStore();

    private UserProfile userProfile;

    public synchronized UserProfile getUserProfile() {
        if (userProfile == null) {
            userProfile = VpnHelper.fromJson(Prefs.get("app.user.profile", ""), UserProfile.class);
            if (userProfile == null) {
                userProfile = new UserProfile();
            }
        }
        return userProfile;
    }

    public synchronized void saveUserProfile(UserProfile profile) {
        userProfile = profile;
        Prefs.put("app.user.profile", VpnHelper.toJsonString(profile));
    }
}
