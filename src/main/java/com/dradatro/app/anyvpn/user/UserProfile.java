/*
 * Plain account record with public fields, stored as JSON by UserSessionStore.
 */
package com.dradatro.app.anyvpn.user;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

// The signed-in account.
public class UserProfile implements IMembers {

    public String account;
    public long id;
    public long time;

}
