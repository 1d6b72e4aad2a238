/*
 * Carries a single integer status code as its only field.
 */
package app.vpn.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class ActionResponse implements IMembers {
    public int status;
}
