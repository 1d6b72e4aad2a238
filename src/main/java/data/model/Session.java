/*
 * Session data: user id, account, token, status and a time value.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class Session implements IMembers {

    public long uid;

    public String account;

    public String token;

    public int status;

    public long time;
}
