/*
 * A singleton RxJava consumer that accepts any value and discards it.
 */
package app.monitor;

import io.reactivex.functions.Consumer;

public final class SilentErrorHandler implements Consumer {
    public static final SilentErrorHandler instance = new SilentErrorHandler();

    private SilentErrorHandler() {}

    @Override
    public final void accept(Object obj) {
    }
}
