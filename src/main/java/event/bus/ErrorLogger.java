package event.bus;

public final class ErrorLogger {

    public static void logError(Object source, Throwable t) {
    }
}
