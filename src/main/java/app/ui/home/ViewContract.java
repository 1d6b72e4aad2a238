/*
 * View contract for the connect screens: show loading, show a connection mode, show a message with
 * title and subtitle, and show a connected flag.
 */
package app.ui.home;

import app.mvp.BaseView;

public interface ViewContract extends BaseView {
    void showLoading();
    void showMode(int mode);
    void showMessage(String title, String subtitle);
    void showConnected(boolean connected);
}
