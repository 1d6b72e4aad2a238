/*
 * All events go through one serialized PublishSubject, so posting from any thread is allowed. A
 * subscriber sees only events posted after it subscribed; nothing is replayed.
 */
package event.bus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

// The app's event bus: an event posted under a key reaches the subscribers of that key only,
// on the main thread.
public final class RxBus {
    public static final RxBus INSTANCE = new RxBus();

    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();

    public void post(String key, Object event) {
        bus.onNext(new Event(key, event));
    }

    public Disposable subscribe(String key, Callback callback) {
        // An exception thrown in callback.accept is passed to callback.onError and ends that
        // subscription.
        return bus.filter(e -> e.key.equals(key))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> callback.accept(e.value), callback::onError);
    }

    public void unsubscribe(Disposable disposable) {
        disposable.dispose();
    }

    public interface Callback {
        void accept(Object event);

        void onError(Throwable t);
    }

    private static final class Event {
        final String key;
        final Object value;

        Event(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
