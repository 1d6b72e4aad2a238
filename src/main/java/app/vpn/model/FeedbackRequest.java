/*
 * Bundles a user's feedback with the aid and package name read from Prefs at construction, so
 * Prefs.context must be set first; token stays unset here.
 */
package app.vpn.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

import com.dradatro.app.anyvpn.prefs.Prefs;

public class FeedbackRequest implements IMembers {
    public String aid;
    public String email;
    public String message;
    public String pkg;
    public String token;
    public long userId;

    public FeedbackRequest(long userId, String email, String message) {
        this.userId = userId;
        this.email = email;
        this.message = message;
        this.aid = Prefs.getAid();
        this.pkg = Prefs.context.getPackageName();
    }
}
