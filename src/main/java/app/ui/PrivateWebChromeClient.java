/*
 * WebChromeClient for PrivateActivity's web view. The constructor keeps no reference, and progress
 * updates get no handling.
 */
package app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dradatro.app.anyvpn.ui.PrivateActivity;

public class PrivateWebChromeClient extends WebChromeClient {

    public PrivateWebChromeClient(PrivateActivity privateActivity) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
