package app.mvp;

import e.h.a.a.c_2;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class BasePresenter<V extends BaseView> implements c_2<V> {
    public V view;
    public ArrayList<Disposable> subscriptions;

    @Override
    public void attachView(V view) {
        this.view = view;
        this.subscriptions = new ArrayList<>();
    }

    @Override
    public void detachView(boolean retainInstance) {
        this.view = null;
        for (Disposable subscription : subscriptions) {
            subscription.dispose();
        }
        this.subscriptions.clear();
    }
}
