/*
 * Wraps one integer status value, with no other fields or behaviour.
 */
package app.vpn.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class StatusResponse implements IMembers {
    public int status;
}
