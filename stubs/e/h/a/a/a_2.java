// Stands in for Mosby 3.0.x com.hannesdorfmann.mosby3.mvp.MvpActivity (R8 name e.h.a.a.a_2), on androidx
// AppCompatActivity: onCreate takes the presenter from getPresenter(), or createPresenter() when there is
// none, and attaches this activity as its view; onDestroy detaches that presenter.
package e.h.a.a;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class a_2<V extends d_2, P extends c_2<V>> extends AppCompatActivity implements d_2 {

    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P p = getPresenter();
        if (p == null) {
            p = createPresenter();
        }
        presenter = p;
        p.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(false);
    }
}
