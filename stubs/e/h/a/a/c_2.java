// Stands in for Mosby 3.0.x com.hannesdorfmann.mosby3.mvp.MvpPresenter (R8 name e.h.a.a.c_2).
package e.h.a.a;

public interface c_2<V extends d_2> {

    void attachView(V view);

    void detachView(boolean retainInstance);
}
