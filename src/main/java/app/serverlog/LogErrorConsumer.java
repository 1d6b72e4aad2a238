package app.serverlog;

import io.reactivex.functions.Consumer;

// Ignores errors of the server usage report.
public final class LogErrorConsumer implements Consumer {

  /**
   * Shared stateless instance, passed as the error handler in ServerLogTimer.reportUsage.
   */
  public static final LogErrorConsumer INSTANCE;

  private LogErrorConsumer() {}

  @Override
  public final void accept(final Object o) {
  }

  static {
    INSTANCE = new LogErrorConsumer();
  }
}
