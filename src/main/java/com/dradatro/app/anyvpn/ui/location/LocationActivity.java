/*
 * Shows the device's IP-based location. Setup loads a Google Maps web page into the WebView,
 * starts an IP lookup and, for users who are not pro, adds a small native ad. refreshLocation
 * subscribes to VpnHelper.fetchIpInfo on the main thread, keeps the result in ipInfo and fills the
 * flag, IP, city, country, region and coordinate views. onViewClicked reads the stored ipInfo to
 * open the Maps app at its location. The refresh menu item runs the lookup again, and onDestroy
 * disposes the subscription held in ipSubscription.
 */
package com.dradatro.app.anyvpn.ui.location;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.monitor.ServerManager;
import data.model.IpInfo;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnHelper;
import app.vpn.model.VpnServer;
import app.ui.BaseActivity;
import com.dradatro.app.anyvpn.prefs.Prefs;
import event.bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class LocationActivity extends BaseActivity {

  @BindView(R.id.h1)
  public ImageView ivCountryFlag;
  @BindView(R.id.n7)
  public TextView tvIP;
  @BindView(R.id.oq)
  public WebView webView;
  @BindView(R.id.n8)
  public TextView tvLat;
  @BindView(R.id.n9)
  public TextView tvLng;
  @BindView(R.id.i0)
  public View maskView;
  @BindView(R.id.mx)
  public TextView tvCity;
  @BindView(R.id.na)
  public TextView tvRegion;
  @BindView(R.id.mz)
  public TextView tvCountry;
  @BindView(R.id.b8)
  public FrameLayout adContainer;

  /**
   * Last lookup result, or null until the first one arrives; onViewClicked does nothing while it
   * is null.
   */
  public IpInfo ipInfo;

  /**
   * Only the subscription from the latest refreshLocation call is kept here, so it is the one
   * disposed in onDestroy.
   */
  public Disposable ipSubscription;

  @Override
  public int getLayoutResId() {
    return R.layout.a7;
  }

  @Override
  public int getToolbarTitleRes() {
    return R.string.eh;
  }

  @Override
  public void initViews() {
    if (webView != null) {
      if (Prefs.isPackageInstalled("com.google.android.apps.maps")) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map");
      } else {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map");
      }
    }

    refreshLocation();

    // The ad is placed in the R.id.b8 container, the same view bound to adContainer, and is tagged
    // with the "AD_HOME" place id.
    if (!SettingsStore.isInappPro()) {
      Bundle b = new Bundle();
      b.putString("AD_PLACE_ID", "AD_HOME");
      SmallNativeAdFragment nativeAdFragment = SmallNativeAdFragment.newInstance(b);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.setCustomAnimations(R.anim.a_, R.anim.ac);
      ft.add(R.id.b8, nativeAdFragment);
      ft.commit();
    }

    // The WebView background is made fully transparent so the layout behind it shows through.
    webView.setBackgroundColor(Color.TRANSPARENT);
    //noinspection ConstantConditions
    webView.getBackground().setAlpha(0);
  }

  public void refreshLocation() {

    // The result callback runs on the main thread, so it can update the views directly; errors are
    // only printed.
    ipSubscription = VpnHelper.fetchIpInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(ipInfo -> {
      LocationActivity.this.ipInfo = ipInfo;
      // The device locale's country name is the fallback when the lookup map has no entry for
      // ipInfo.country.
      String cc = Locale.getDefault().getDisplayCountry();
      if (ipInfo != null) {
        if (!TextUtils.isEmpty(ipInfo.ip)) {
          String flagPath;
          try {
            // If the name lookup or the flag path throws, flagPath becomes "" and cc keeps
            // whatever value it already had.
            cc = ServerManager.INSTANCE.countryNames.getOrDefault(ipInfo.country, cc);
            flagPath = VpnServer.getCountryFlagAssetsPath(ipInfo.country);
            try {
              // Other subscribers get the new IpInfo under the "ip_info" key; a failure to post is
              // swallowed so the screen still updates.
              RxBus.INSTANCE.post("ip_info", ipInfo);
            } catch (Exception e) {
              //do nothing
            }
          } catch (Exception e) {
            flagPath = "";
          }
          tvIP.setText(ipInfo.ip);
          RequestCreator rcr = Picasso.get().load(flagPath);
          rcr.placeholder(R.drawable.k9);
          rcr.into(ivCountryFlag, null);
          tvCity.setText(ipInfo.city);
          // Spaces are removed before display and before the comparison, so "Hong Kong" becomes
          // "HongKong", matches "hongkong" and is shown as "China"; "United States" is shown as
          // "UnitedStates".
          String country = cc.replaceAll(" ", "");
          if ("hongkong".equalsIgnoreCase(country) ||
              "macao".equalsIgnoreCase(country) ||
              "taiwan".equalsIgnoreCase(country)) {
            country = "China";
          }
          tvCountry.setText(country);
          if (!TextUtils.isEmpty(ipInfo.loc)) {
            // loc must hold two parts separated by a comma. The first part goes to tvLat and the
            // second to tvLng.
            String[] lnglat = ipInfo.loc.split(",");
            String lng = lnglat[0];
            String lat = lnglat[1];

            // Each part is cut to at most four decimals: "37.38605" has its dot at index 2, its
            // length 8 is greater than 6, so substring(0, 7) gives "37.3860". Parts with no dot
            // are left whole.
            int dotIndex = lng.indexOf('.');
            if (dotIndex != -1) {
              if (lng.length() > dotIndex + 4) {
                lng = lng.substring(0, dotIndex + 4 + 1);
              }
            }

            dotIndex = lat.indexOf('.');
            if (dotIndex != -1) {
              if (lat.length() > dotIndex + 4) {
                lat = lat.substring(0, dotIndex + 4 + 1);
              }
            }

            tvLat.setText(lng);
            tvLng.setText(lat);
          }
          tvRegion.setText(ipInfo.region);
        }
      }
    }, error -> {
      error.printStackTrace();
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  /**
   * The URL centres on ipInfo.loc at zoom 12. setPackage limits the intent to the Maps app, and
   * the resolveActivity check means nothing happens when that app is absent.
   */
  @OnClick({R.id.i0})
  public void onViewClicked() {
    IpInfo info = this.ipInfo;
    if (info != null) {
      Uri gmmIntentUri =
          Uri.parse(String.format("https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12", info.loc));
      Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
      mapIntent.setPackage("com.google.android.apps.maps");
      if (mapIntent.resolveActivity(getPackageManager()) != null) {
        startActivity(mapIntent);
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.b, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The refresh item reloads the map page only when the Maps package is installed, but the IP
    // lookup always runs again.
    if (item.getItemId() == R.id.ju && webView != null) {
      if (Prefs.isPackageInstalled("com.google.android.apps.maps")) {
        webView.loadUrl("https://www.google.com/maps/@?api=1&map_action=map");
      }
      refreshLocation();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDestroy() {
    if (ipSubscription != null) {
      ipSubscription.dispose();
    }
    super.onDestroy();
  }
}
