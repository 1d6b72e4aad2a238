/*
 * Timeout task for ServerLogTimer: when its delayed message fires, it clears queued copies and
 * reports status 0.
 */
package app.serverlog;

public class ReportTask
  implements Runnable {
    public final ServerLogTimer timer;

    public ReportTask(ServerLogTimer serverLogTimer) {
        this.timer = serverLogTimer;
    }

    @Override
    public void run() {
        timer.handler.removeMessages(hashCode());
        timer.reportUsage(0);
    }
}
