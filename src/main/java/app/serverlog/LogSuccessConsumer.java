package app.serverlog;

import io.reactivex.functions.Consumer;

// Ignores the response of the server usage report.
public final class LogSuccessConsumer implements Consumer{
  /**
   * Shared stateless instance, passed as the success handler in ServerLogTimer.reportUsage.
   */
  public static final LogSuccessConsumer INSTANCE;

  private LogSuccessConsumer() {}

  @Override
  public final void accept(final Object o) {
  }

  static {
    INSTANCE = new LogSuccessConsumer();
  }
}
