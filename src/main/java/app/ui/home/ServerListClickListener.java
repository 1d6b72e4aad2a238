/*
 * Click listener that opens the server list screen for a result with request code 0x100, ignoring
 * clicks within one second of the last accepted one.
 */
package app.ui.home;

import android.view.View;

import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.servers.ServerListTabActivity;

import com.dradatro.app.anyvpn.prefs.Prefs;

public class ServerListClickListener implements View.OnClickListener {
  public final MainActivity activity;

  public ServerListClickListener(MainActivity activity) {
    this.activity = activity;
    lastClickTime = 0;
  }

  public long lastClickTime;

  @Override
  public void onClick(View v) {
    // Ignore repeated clicks within one second
    if ((System.currentTimeMillis() - lastClickTime) > 1000) {
      lastClickTime = System.currentTimeMillis();
      Prefs.startActivityForResult(activity, ServerListTabActivity.class, 0x100);
    }
  }
}
