/*
 * Holds the attached view and the Rx subscriptions a presenter starts. Detaching clears the view
 * and disposes every stored subscription.
 */
package app.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class BasePresenter<V extends BaseView> implements MvpPresenter<V> {
    public V view;
    public ArrayList<Disposable> subscriptions;

    @Override
    public void attachView(V view) {
        this.view = view;
        // The list is only created here, so attachView must run before anything adds to
        // subscriptions and before detachView iterates it.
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
