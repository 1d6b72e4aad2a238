package app.ui.servers;

import f.b.p.e_2;

public final class IgnoreErrorConsumer implements e_2 {
    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {}

    @Override
    public final void accept(Object o) {
        Throwable e = (Throwable) o;
    }
}
