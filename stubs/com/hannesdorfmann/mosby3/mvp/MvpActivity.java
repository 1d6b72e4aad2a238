// Stands in for Mosby 3.0.x com.hannesdorfmann.mosby3.mvp.MvpActivity, on androidx
// AppCompatActivity: onCreate takes the presenter from getPresenter(), or createPresenter() when there is
// none, and attaches this activity as its view; onDestroy detaches that presenter.
package com.hannesdorfmann.mosby3.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity implements MvpView {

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
