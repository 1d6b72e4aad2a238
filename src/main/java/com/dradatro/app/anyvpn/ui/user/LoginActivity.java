/*
 * Login screen offering email sign-in, Google sign-in and a jump to sign-up. Email sign-in goes
 * through the AuthPresenter built in createPresenter. Google sign-in goes through the shared
 * SignInManager, which receives a callback in initViews and every activity result. Results arrive
 * in onSignInResult, which closes the screen on success.
 */
package com.dradatro.app.anyvpn.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.R;

import app.signin.SignInManager;
import app.signin.SignInResultCallback;
import app.ui.BaseActivity;
import app.ui.auth.AuthBasePresenter;
import app.ui.auth.AuthPresenter;
import app.ui.auth.AuthView;
import com.dradatro.app.anyvpn.prefs.Prefs;

public class LoginActivity extends BaseActivity<AuthView, AuthBasePresenter<AuthView>> implements AuthView {
    @BindView(R.id.ff)
    public EditText email;
    @BindView(R.id.j4)
    public EditText password;
    @BindView(R.id.l2)
    public TextView signin;
    @BindView(R.id.l4)
    public TextView signup;
    @BindView(R.id.g4)
    public RelativeLayout google;

    /**
     * Stretches the window to fill the screen, centered and with no decor padding.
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
        SignInResultCallback callback = new SignInCallback(this);
        // Registers with the SignInManager singleton, passing null as the third argument.
        SignInManager.instance.initialize(this, callback, null);
    }

    @Override
    public void showLoading(boolean show) {
        if(show) showLoadingDialog();
        else dismissDialog();
    }

    @Override
    public void onSignInResult(int result) {
        // Any result ends the loading state first, whether or not a dialog was shown.
        showLoading(false);
        @StringRes int tip;
        // Only code 1 counts as success and closes the screen; every other code shows the failure
        // text.
        switch (result) {
            case 1:{
                tip = R.string.hf;
                finish();
                break;
            }

            default:{
                tip = R.string.hd;
            }
        }
        Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public AuthBasePresenter<AuthView> createPresenter() {
        return new AuthPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to SignInManager without filtering by request code.
        SignInManager.instance.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.g4, R.id.l2, R.id.l4})
    public void onViewClicked(View view) {
        // Dispatches by view id because the three bound views share this one handler.
        switch (view.getId()) {
            case R.id.g4:{
                SignInManager.instance.selectGoogleSignIn(2);
                break;
            }
            case R.id.l2:{
                // Only the email is checked; the password is sent as typed, even when empty.
                if(!Prefs.isValidEmail(email.getText().toString())) {
                    Toast.makeText(this, R.string.eg, Toast.LENGTH_LONG).show();
                    break;
                }
                getPresenter().signIn(1, email.getText().toString(), password.getText().toString());
                break;
            }
            case R.id.l4:{
                // The login screen finishes when sign-up opens, so backing out of sign-up does not
                // return here.
                Prefs.startActivity(this, SignUpActivity.class);
                finish();
                break;
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ah;
    }

    // The sign-in callback handed to SignInManager; GoogleSignInHelper reaches this activity through outer.
    public static class SignInCallback implements SignInResultCallback {
        /**
         * Held so the callback can reach the activity that registered it.
         */
        public final LoginActivity outer;

        public SignInCallback(LoginActivity outer) {
            this.outer = outer;
        }
    }
}
