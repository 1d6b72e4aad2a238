package app.monitor;

import f.b.p.e_2;

public final class SilentErrorHandler implements e_2 {
    public static final SilentErrorHandler instance = new SilentErrorHandler();

    private SilentErrorHandler() {}

    @Override
    public final void accept(Object obj) {
        final Throwable e = (Throwable) obj;
    }
}
