// Stands in for Mosby 3.0.x com.hannesdorfmann.mosby3.mvp.MvpFragment (R8 name e.h.a.a.b_2), on androidx
// Fragment: onViewCreated takes the presenter from getPresenter(), or createPresenter() when there is none,
// and attaches this fragment as its view; onDestroyView detaches that presenter.
package e.h.a.a;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class b_2<V extends d_2, P extends c_2<V>> extends Fragment implements d_2 {

    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        P p = getPresenter();
        if (p == null) {
            p = createPresenter();
        }
        presenter = p;
        p.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView(false);
    }
}
