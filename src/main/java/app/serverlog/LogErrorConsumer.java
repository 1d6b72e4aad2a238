package app.serverlog;

import f.b.p.e_2;

// Ignores errors of the server usage report.
public final class LogErrorConsumer implements e_2 {

  public static final LogErrorConsumer INSTANCE;

  private LogErrorConsumer() {}

  @Override
  public final void accept(final Object o) {
    final Throwable error = (Throwable) o;
  }

  static {
    INSTANCE = new LogErrorConsumer();
  }
}
