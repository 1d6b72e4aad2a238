package com.dradatro.app.anyvpn.ui.servers;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.any.vpn.R;

import app.monitor.ServerManager;
import app.ui.BaseActivity;
import app.ui.servers.ServerListPrimaryFragment;
import app.ui.servers.ServerListSecondaryFragment;
import app.vpn.model.VpnServer;

// The server list: free servers in the first tab, pro servers in the second.
// A pick ends it with RESULT_OK and "COUNTRY_FLAG_EXTRA" (ServerListFragment.setResultAndFinish).
public class ServerListTabActivity extends BaseActivity {

  @BindView(R.id.server_tab_free)
  public TextView freeTab;
  @BindView(R.id.server_tab_pro)
  public TextView proTab;
  @BindView(R.id.server_pager)
  public ViewPager viewPager;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_server_list_tab;
  }

  @Override
  public void initViews() {
    final Fragment[] tabs = {new ServerListPrimaryFragment(), new ServerListSecondaryFragment()};
    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
      FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      @Override
      public Fragment getItem(int position) {
        return tabs[position];
      }

      @Override
      public int getCount() {
        return tabs.length;
      }
    });
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        refreshTabs(position == 1);
      }
    });

    // open on the tab of the current server
    VpnServer server = ServerManager.INSTANCE.getCurrentServer();
    selectTab(server != null && server.isPro);
    refreshTabs(viewPager.getCurrentItem() == 1);
  }

  @OnClick({R.id.server_tab_free, R.id.server_tab_pro})
  public void onTabClicked(View view) {
    selectTab(view.getId() == R.id.server_tab_pro);
  }

  // marks the tab shown: the pro tab when pro
  public void refreshTabs(Boolean pro) {
    freeTab.setSelected(!pro);
    proTab.setSelected(pro);
  }

  // shows the pro tab when pro, else the free one
  public void selectTab(Boolean pro) {
    viewPager.setCurrentItem(pro ? 1 : 0);
  }
}
