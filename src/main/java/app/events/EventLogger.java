package app.events;

import android.os.Bundle;

/**
 * 事件上报接口类，供其他地方使用
 */
public abstract class EventLogger {

    public abstract void logEvent(String eventId, Bundle bundle);

    public abstract void logEventParam(String event, String key, String value);
}
