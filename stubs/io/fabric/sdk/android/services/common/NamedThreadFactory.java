// Stands in for Fabric's io.fabric.sdk.android.services.common.ExecutorUtils$1:
// the ThreadFactory of getNamedThreadFactory(name), naming its threads name + 1, name + 2, ...
package io.fabric.sdk.android.services.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {

    private final String threadNameTemplate;
    private final AtomicLong count;

    public NamedThreadFactory(String threadNameTemplate, AtomicLong count) {
        this.threadNameTemplate = threadNameTemplate;
        this.count = count;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        thread.setName(threadNameTemplate + count.getAndIncrement());
        return thread;
    }
}
