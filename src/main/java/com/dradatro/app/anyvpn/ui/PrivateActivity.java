package com.dradatro.app.anyvpn.ui;

import android.webkit.WebView;

import butterknife.BindView;

import com.app.any.vpn.R;

import app.ui.BaseActivity;
import app.ui.PrivateWebChromeClient;

// The privacy policy page; the toolbar's back arrow (or back) closes it
public class PrivateActivity extends BaseActivity {

  @BindView(R.id.private_web_view)
  public WebView webView;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_private;
  }

  @Override
  public void initViews() {
    webView.setWebChromeClient(new PrivateWebChromeClient(this));
    webView.loadUrl(getString(R.string.privacy_policy_url));
  }
}
