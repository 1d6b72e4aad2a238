/*
 * Request pairing a user id with a channel id; the app id is read from Prefs when the request is
 * built.
 */
package data.model;

import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class UserChannelRequest implements IMembers {

    public long userId;

    public String chid;

    public String aid;


    public UserChannelRequest(long userId, String chid) {
        this.aid = Prefs.getAid();
        this.userId = userId;
        this.chid = chid;
    }
}
