// Stands in for Mosby 3.0.x com.hannesdorfmann.mosby3.mvp.MvpFragment, on androidx
// Fragment: onViewCreated takes the presenter from getPresenter(), or createPresenter() when there is none,
// and attaches this fragment as its view; onDestroyView detaches that presenter.
package com.hannesdorfmann.mosby3.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView {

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
