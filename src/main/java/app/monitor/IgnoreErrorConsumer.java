/*
 * A shared, stateless RxJava error consumer that discards every Throwable it receives, so errors
 * end silently.
 */
package app.monitor;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {

    private IgnoreErrorConsumer() {
    }

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
    }
}
