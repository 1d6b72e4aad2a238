/*
 * Record of one connection attempt, built empty or by copying every field of a
 * ConnectionRecordData holder.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class ConnectionRecord implements IMembers {

    public int status;

    public boolean isAuto;
    public int times;
    public String type;
    public String serverIp;
    public long pingTime;
    public int usage;

    /**
     * The Placeholder argument is ignored; this overload copies exactly as the single-argument
     * constructor does.
     */
    public ConnectionRecord(ConnectionRecordData data, Placeholder ph) {
        this(data);
    }

    public ConnectionRecord() {

    }

    public ConnectionRecord(ConnectionRecordData data) {
        this.status = data.status;
        this.isAuto = data.isAuto;
        this.times = data.times;
        this.type = data.type;
        this.serverIp = data.serverIp;
        this.pingTime = data.pingTime;
        this.usage = data.usage;
    }

    /**
     * Plain holder with the same fields; a record copies its values, so later changes here don't
     * reach the record.
     */
    public static class ConnectionRecordData {
        public int status;
        public boolean isAuto;
        public int times;
        public String type;
        public String serverIp;
        public long pingTime;
        public int usage;

    }

}
