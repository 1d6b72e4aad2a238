/*
 * JSON reply model that holds only a numeric status.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class ServerLogResponse implements IMembers {

    public int status;

}
