/*
 * Sign-up screen. It checks that the email is valid and that both password fields match. It then
 * sends the signup request itself and hands the response or error to the AuthPresenter's handlers.
 * onSignInResult turns a result code into a toast and closes the screen on success.
 */
package com.dradatro.app.anyvpn.ui.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.R;

import data.model.EmailSession;
import data.model.LoginCredentials;
import app.ui.BaseActivity;
import app.ui.auth.AuthBasePresenter;
import app.ui.auth.AuthPresenter;
import app.ui.auth.AuthView;
import app.mvp.BaseView;
import com.dradatro.app.anyvpn.prefs.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SignUpActivity extends BaseActivity<AuthView, AuthBasePresenter<AuthView>> implements AuthView {

    @BindView(R.id.ff)
    public EditText email;
    @BindView(R.id.j4)
    public EditText password;
    @BindView(R.id.l4)
    public TextView signup;
    @BindView(R.id.j5)
    public EditText password2;

    /**
     * Fills the screen the same way as the login window: centered, no decor padding, full width
     * and height.
     */
    @Override
    public void onPreCreate() {
        Window window = getWindow();

        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
    }

    @Override
    public void showLoading(boolean show) {
        if(show) showLoadingDialog();
        else dismissDialog();
    }

    @Override
    public void onSignInResult(int result) {
        showLoading(false);
        @StringRes int tip;
        // 1 means success and closes the screen, and 1021 gets its own message. Any other code
        // falls through to the generic failure text.
        switch (result) {
            case 1: {
                tip = R.string.m_;
                finish();
                break;
            }
            case 1021: {
                tip = R.string.jr;
                break;
            }
            default:{
                tip = R.string.m9;
            }
        }
        Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.l4)
    public void onViewClicked() {
        if(!Prefs.isValidEmail(email.getText().toString())) {
            Toast.makeText(this, R.string.eg, Toast.LENGTH_LONG).show();
            return;
        }
        // Two empty fields are equal and pass this check; only a mismatch stops here.
        if (!password.getText().toString().equals(password2.getText().toString())) {
            Toast.makeText(this, R.string.password_mismatch, Toast.LENGTH_LONG).show();
            return;
        }

        // The request is built here rather than through a presenter method, using the presenter's
        // view and subscriptions directly.
        AuthBasePresenter<AuthView> presenter = getPresenter();
        String emailText = email.getText().toString();
        String passwordText = password.getText().toString();
        // This cast works only because createPresenter returns an AuthPresenter; returning any
        // other presenter type would make it throw.
        AuthPresenter authPresenter = (AuthPresenter) presenter;
        BaseView view = authPresenter.view;
        // If no view is attached, the request still goes out, just without the loading dialog.
        if (view != null) {
            ((AuthView) view).showLoading(true);
        }
        LoginCredentials credentials = new LoginCredentials(emailText, passwordText);
        // The disposable is added to the presenter's subscriptions, so it is tracked alongside the
        // presenter's other requests. Results are observed on the main thread and handed to
        // onSignUpResult or onSignUpError.
        authPresenter.subscriptions.add(Prefs.request("signup", credentials, EmailSession.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> authPresenter.onSignUpResult(response), error -> authPresenter.onSignUpError(error)));
    }

    @Override
    public AuthBasePresenter<AuthView> createPresenter() {
        return new AuthPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ai;
    }
}
