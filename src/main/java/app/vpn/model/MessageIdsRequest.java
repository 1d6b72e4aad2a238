/*
 * Pairs a user id with a list of message ids; the list reference is stored as given.
 */
package app.vpn.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

import java.util.List;

public class MessageIdsRequest implements IMembers {
    public List<Integer> msgIds;
    public long userId;

    public MessageIdsRequest(long userId, List<Integer> msgIds) {
        this.userId = userId;
        this.msgIds = msgIds;
    }
}
