package app.serverlog;

import data.model.ServerLogResponse;

import f.b.p.e_2;

// Ignores the response of the server usage report.
public final class LogSuccessConsumer implements e_2{
  public static final LogSuccessConsumer INSTANCE;

  private LogSuccessConsumer() {}

  @Override
  public final void accept(final Object o) {
    final ServerLogResponse serverLogResponse = (ServerLogResponse)o;
  }

  static {
    INSTANCE = new LogSuccessConsumer();
  }
}
