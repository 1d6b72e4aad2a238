/*
 * Abstract presenter for auth screens that requires signIn with an auth type, account and
 * credential.
 */
package app.ui.auth;

import app.mvp.BasePresenter;

public abstract class AuthBasePresenter<V extends AuthView> extends BasePresenter<V> {

    public abstract void signIn(int authType, String account, String credential);

}
