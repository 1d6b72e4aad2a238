package app.monitor;

import f.b.p.e_2;

public final class IgnoreErrorConsumer implements e_2<Throwable> {

    private IgnoreErrorConsumer() {
    }

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
    }
}
