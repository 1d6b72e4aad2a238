// Stands in for Fabric's io.fabric.sdk.android.services.common.ExecutorUtils$2:
// the shutdown-hook body of addDelayedShutdownHook: shuts the executor down, waits up to the given time
// for it to finish, then forces it.
package io.fabric.sdk.android.services.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdownHook implements Runnable {

    private final ExecutorService service;
    private final long terminationTimeout;
    private final TimeUnit timeUnit;

    public ExecutorShutdownHook(String serviceName, ExecutorService service, long terminationTimeout, TimeUnit timeUnit) {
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
