package app.mvp;

import e.h.a.a.c_2;
import f.b.n.b_2;

import java.util.ArrayList;

public class BasePresenter<V extends BaseView> implements c_2<V> {
    public V view;
    public ArrayList<b_2> subscriptions;

    @Override
    public void a(V view) {
        this.view = view;
        this.subscriptions = new ArrayList<>();
    }

    @Override
    public void a(boolean retainInstance) {
        this.view = null;
        this.subscriptions.clear();
    }
}
