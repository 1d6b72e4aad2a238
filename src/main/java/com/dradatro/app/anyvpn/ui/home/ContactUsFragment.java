/*
 * Contact screen fragment whose only action opens `FeedbackActivity`. Its feedback button and
 * click handler are wired by `ContactUsFragment_ViewBinding`, not here. The view-contract methods
 * just forward to `ViewContractUtils`.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.TextView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.feedback.FeedbackActivity;

import app.mvp.BaseMvpFragment;
import app.mvp.BasePresenter;
import app.ui.home.NetworkSpeedViewContract;
import app.ui.home.ViewContractUtils;

public class ContactUsFragment extends BaseMvpFragment implements NetworkSpeedViewContract {
    /**
     * Set by the binding class and set back to null by its `unbind`.
     */
    public TextView tvFeedbackBtn;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_contact_us;
    }

    @Override
    public void initViews() {
    }

    /**
     * A plain `BasePresenter`, since the fragment has no presenter logic of its own.
     */
    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * Ignores which view was clicked: every call starts `FeedbackActivity` from the hosting
     * activity.
     */
    public void onViewClicked(View view) {
        Prefs.startActivity(getActivity(), FeedbackActivity.class);
    }

    @Override
    public void showLoading() {
        ViewContractUtils.applyView(this);
    }

    @Override
    public void showMode(int mode) {
        ViewContractUtils.applyViewState(this, mode);
    }

    @Override
    public void showMessage(String title, String subtitle) {
        ViewContractUtils.applyViewPair(this, title, subtitle);
    }

    @Override
    public void showConnected(boolean connected) {
        ViewContractUtils.applyViewFlag(this, connected);
    }
}
