/*
 * Shows the privacy consent screen: it colours the system bars, inflates and binds the layout,
 * then fills in the texts and the app icon. The link opens PrivateActivity. Accept stores
 * accept_privacy=true in the "app_vpn2" preferences, starts SplashActivity and finishes. Close
 * only finishes, without saving consent.
 */
package com.dradatro.app.anyvpn.ui.privacy;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.PrivateActivity;
import com.dradatro.app.anyvpn.ui.SplashActivity;

import com.dradatro.app.anyvpn.prefs.Prefs;

public class PrivacyActivity extends AppCompatActivity {

  @BindView(R.id.hz)
  public TextView mainPrivacyText;
  @BindView(R.id.j_)
  public TextView privacyLink;
  @BindView(R.id.jb)
  public ImageView privacyIcon;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The status bar and navigation bar colour setters exist only from API 21, hence the version
    // check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int clr = getResources().getColor(R.color.c8);
      getWindow().setNavigationBarColor(clr);
      getWindow().setStatusBarColor(clr);
    }
    setContentView(R.layout.ab);
    // Binding must come after setContentView because the views have to exist first.
    ButterKnife.bind(this);

    // R.string.j3 is a format string that receives R.string.am as its argument.
    mainPrivacyText.setText(getString(R.string.j3, getString(R.string.am)));
    String privacyHtml = getString(R.string.j4);
    // The flags overload of fromHtml exists only from API 24; older devices use the one-argument
    // form.
    privacyLink.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ? Html.fromHtml(privacyHtml, Html.FROM_HTML_MODE_LEGACY)
        : Html.fromHtml(privacyHtml));
    int iconResId = getApplicationInfo().icon;
    // An icon value of 0 means the application declares no icon, so the default image stays.
    if (iconResId != -1 && iconResId != 0) {
      privacyIcon.setImageResource(iconResId);
    }
  }

  @OnClick({R.id.j_, R.id.ja, R.id.dp})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.dp:
        finish();
        break;
      case R.id.j_:
        Prefs.startActivity(this, PrivateActivity.class);
        break;
      case R.id.ja:
        // Consent is written before SplashActivity starts and before this screen finishes.
        Prefs.put(Prefs.context, "app_vpn2", "accept_privacy", true);
        Prefs.startActivity(this, SplashActivity.class);
        finish();
        break;
      // Clicks on any other id are ignored.
      default:
    }
  }
}
