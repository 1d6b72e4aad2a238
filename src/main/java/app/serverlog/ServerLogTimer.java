/*
 * Times one VPN connection attempt and reports its outcome to the server once. scheduleReport
 * records the start and queues a ReportTask on a private handler thread. Whichever comes first, a
 * direct reportUsage call or the queued task, sends a record with the status and the elapsed
 * milliseconds. Clearing startTime then makes any later call a no-op until the next
 * scheduleReport. Example: started at elapsed 10,000 ms and connected at 13,500 ms gives status 1
 * with times 3500; with no result, the task fires at 130,000 ms and sends status 0.
 */
package app.serverlog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import app.monitor.ServerManager;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnServer;

import data.model.ClientInfo2;
import data.model.ConnectionRecord;
import data.model.ServerLogResponse;

import com.dradatro.app.anyvpn.prefs.Prefs;

import io.reactivex.disposables.Disposable;

public class ServerLogTimer {
    /**
     * Elapsed-realtime start of the pending attempt; 0 means nothing is pending.
     */
    public long startTime;
    public Handler handler;
    /**
     * Last report request, disposed when a newer report starts so only the newest stays in flight.
     */
    public Disposable pendingRequest;
    public Runnable sendTask;

    private ServerLogTimer() {
        HandlerThread handleThread = new HandlerThread("use_server_log");
        handleThread.start();
        this.handler = new Handler(handleThread.getLooper());
        this.sendTask = new ReportTask(this);
    }

    // Reports a failed attempt (status 0) unless a result is reported within two minutes.
    public void scheduleReport() {
        this.startTime = SystemClock.elapsedRealtime();
        this.handler.removeMessages(this.sendTask.hashCode());
        Message message = Message.obtain(this.handler, this.sendTask);
        // Tagging the message with the task's hash lets removeMessages cancel it by that value,
        // which ReportTask and VpnManager also use.
        message.what = this.sendTask.hashCode();
        this.handler.sendMessageDelayed(message, 120000L);
    }

    public final void reportUsage(int status) {
        if(this.startTime != 0L) {
            if(this.pendingRequest != null && !this.pendingRequest.isDisposed()) {
                this.pendingRequest.dispose();
            }

            this.handler.removeMessages(this.sendTask.hashCode());
            this.handler.removeMessages(this.sendTask.hashCode());
            ClientInfo2 clientInfo = null;
            // The server record is built only when the start time is not in the future. Without a
            // current server nothing is sent, but the attempt still ends.
            if(this.startTime != 0L && this.startTime <= SystemClock.elapsedRealtime()) {
                VpnServer server = ServerManager.INSTANCE.getCurrentServer();
                if(server != null) {
                    clientInfo = new ClientInfo2();
                    ConnectionRecord.ConnectionRecordData recordData = new ConnectionRecord.ConnectionRecordData();
                    recordData.isAuto = !server.isUserSelect;
                    recordData.status = status;
                    recordData.times = (int)(SystemClock.elapsedRealtime() - this.startTime);
                    int mode = SettingsStore.getVpnMode(0);
                    String netModel = "auto";
                    switch(mode) {
                        case 1:
                            netModel = "udp";
                            break;
                        case 2:
                            netModel = "tcp";
                            break;
                        case 3:
                            netModel = "ikev";
                    }

                    recordData.type = netModel;
                    recordData.serverIp = server.getIp();
                    recordData.pingTime = server.getPingTime();
                    recordData.usage = server.getLoad();
                    ConnectionRecord record = new ConnectionRecord(recordData, null);
                    clientInfo.setCurrentServer(record);
                }
            }

            this.startTime = 0L;
            if(clientInfo != null) {
                this.pendingRequest = Prefs.request("s/useserver", clientInfo, ServerLogResponse.class).subscribe(LogSuccessConsumer.INSTANCE, LogErrorConsumer.INSTANCE);
            }
        }

    }

    public static final class Holder {
        public static final ServerLogTimer INSTANCE = new ServerLogTimer();
    }
}
