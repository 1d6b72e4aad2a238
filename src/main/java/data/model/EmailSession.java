/*
 * Email login session: user id, email, token, status and a time value.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class EmailSession implements IMembers {
    public long uid;

    public String email;

    public String token;

    public int status;

    public long time;
}
