// Stands in for Fabric's io.fabric.sdk.android.services.common.ExecutorUtils$2 (R8 name f.a.a.a.o.b.o):
// the shutdown-hook body of addDelayedShutdownHook: shuts the executor down, waits up to the given time
// for it to finish, then forces it.
package f.a.a.a.o.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class o implements Runnable {

    private final ExecutorService service;
    private final long terminationTimeout;
    private final TimeUnit timeUnit;

    public o(String serviceName, ExecutorService service, long terminationTimeout, TimeUnit timeUnit) {
        this.service = service;
        this.terminationTimeout = terminationTimeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void run() {
        try {
            service.shutdown();
            if (!service.awaitTermination(terminationTimeout, timeUnit)) {
                service.shutdownNow();
            }
        } catch (InterruptedException e) {
            service.shutdownNow();
        }
    }
}
