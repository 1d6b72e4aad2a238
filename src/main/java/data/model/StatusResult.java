/*
 * Result wrapper carrying only an integer status code.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class StatusResult implements IMembers {

    public int status;

}
