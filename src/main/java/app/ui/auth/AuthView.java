/*
 * View contract for auth screens: toggles a loading indicator and receives a sign-in status code.
 */
package app.ui.auth;

import app.mvp.BaseView;

public interface AuthView extends BaseView {

    void showLoading(boolean bShow);

    void onSignInResult( int status);

}
