/*
 * Shows the installed apps as a checklist and saves which packages are allowed. initViews reads
 * the all-apps flag, then builds the list on an io thread and fills appList on the main thread.
 * Each row starts checked if the flag is set or its package is in the saved allowed set. The
 * check-all box and row taps change item.selected and allowAllApps. saveAllowedApps runs on back
 * press and on toolbar navigation, and sets RESULT_OK when the saved selection differs.
 */
package com.dradatro.app.anyvpn.ui.proxyapps;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.ui.BaseActivity;
import app.ui.apps.AppInfoItem;
import app.ui.apps.AppListAdapter;
import app.preferences.MmkvPreferences;
import com.vpn.app.core.util.PackageFilter;
import com.dradatro.app.anyvpn.prefs.Prefs;
import app.vpn.model.SettingsStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppsManagerActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.dj)
	public CheckBox checkAllApp;
	@BindView(R.id.jt)
	public RecyclerView recyclerView;
	public	AppListAdapter	appsAdapter;
	public List<AppInfoItem>	appList;
	/**
	 * Mirrors the check-all box and is stored under "app.allowed.apps.flag", which defaults to
	 * true.
	 */
	public boolean	allowAllApps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}
	@Override
	public int getLayoutResId() {
		return R.layout.a9;
	}
	@Override
	public int getToolbarTitleRes() {
		return R.string.lw;
	}
	@Override
	public void initViews() {
		toolbar.setNavigationOnClickListener(v -> {
			saveSelection(this);
			finish();
		});
		appList = new ArrayList<>();
		appsAdapter = new AppListAdapter(R.layout.ds, appList);
		appsAdapter.packageManager = getPackageManager();
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
		recyclerView.setAdapter(appsAdapter);
		// Registered as an item touch listener, so a tap on a row runs onSimpleItemClick and
		// toggles that row.
		AppsItemDecoration divider = new AppsItemDecoration();
		recyclerView.addOnItemTouchListener(divider);
		checkAllApp.setOnClickListener(this);
		// Must be read before the background load starts, because the callable reads allowAllApps
		// to preselect rows.
		allowAllApps = Prefs.get("app.allowed.apps.flag", true);
		checkAllApp.setChecked(allowAllApps);
		// build app list
		showDefaultLoading();
		Observable
				.fromCallable(() -> {
					// build allowed packages
					HashSet<String> allowedSet = SettingsStore.getAllowedPackages();
					PackageManager prefsHelper = getPackageManager();
					PackageManager pm = Prefs.context.getPackageManager();
					List<PackageInfo> pilst = null;
					try {
						// GET_UNINSTALLED_PACKAGES also returns packages removed but with data
						// kept. If the call throws, pilst stays null and an empty list is
						// returned.
						pilst = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
					} catch (Exception ignored) {
					}
					List<AppInfoItem> result = new ArrayList<>();
					if (pilst == null) {
						return result;
					}
					for (PackageInfo pi : pilst) {
						if (!PackageFilter.isExcluded(pi.packageName)
								&& !TextUtils
										.equals(pi.packageName, getPackageName())) {
							ApplicationInfo ai = pi.applicationInfo;
							// Only packages with a nonzero icon resource id are listed. Those
							// filtered by PackageFilter and this app itself are already skipped.
							if (ai.icon > 0) {
								AppInfoItem item = new AppInfoItem();
								item.packageInfo = pi;
								item.appName = new StringBuilder("")
										.append(ai.loadLabel(prefsHelper)).toString();
								if (allowAllApps) {
									item.selected = true;
								} else {
									item.selected = allowedSet.contains(pi.packageName);
								}
								result.add(item);
							}
						}
					}
					return result;
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe((List<AppInfoItem> result) -> {
					// The list is refilled in place because the adapter holds this same list
					// object. On error only the loading view is hidden and the list stays empty.
					appList.clear();
					appList.addAll(result);
					appsAdapter.notifyDataSetChanged();
					dismissLoading();
				}, (Throwable e) -> dismissLoading());
	}
	/**
	 * A change in the flag sets RESULT_OK. So does a newly selected package, or a different set
	 * size. Example: old set {a, b} and selected {a} adds nothing new, but sizes 2 and 1 differ,
	 * so RESULT_OK is set.
	 */
	public final void saveAllowedApps() {
		//  check if apps selection changed
		boolean allApps = Prefs.get("app.allowed.apps.flag", true);
		if (allApps != allowAllApps) {
			setResult(Activity.RESULT_OK);
		}
		Prefs.put("app.allowed.apps.flag", allowAllApps);
		// save selected apps
		if (allowAllApps) {
			Context context = Prefs.context;
			try {
				// In all-apps mode the stored package set in the "applist" store is removed.
				// Failures are printed and ignored, and the activity finishes.
				MmkvPreferences.getInstance(context, "applist", true).edit().remove("app.allowed.pkgs").commit();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			finish();
			return;
		}
		// the list has not loaded: keep the saved selection
		if (appList.isEmpty()) {
			return;
		}
		Set<String> oldSet = SettingsStore.getAllowedPackages();
		Set<String> allowedSet = new HashSet<>();
		for (AppInfoItem item : appList) {
			if (!item.selected) {
				continue;
			}
			allowedSet.add(item.packageInfo.packageName);
			if (!oldSet.contains(item.packageInfo.packageName)) {
				setResult(Activity.RESULT_OK);
			}
		}
		if (oldSet.size() != allowedSet.size()) {
			setResult(Activity.RESULT_OK);
		}
		// When no row is selected, this app's own package is stored, so the saved set is never
		// empty.
		if (allowedSet.isEmpty()) {
			allowedSet.add(getPackageName());
		}
		Prefs.put(Prefs.context, "applist",
				"app.allowed.pkgs", allowedSet);
	}
	public static void saveSelection(AppsManagerActivity activity) {
		activity.saveAllowedApps();
	}
	@Override
	public void onBackPressed() {
		saveAllowedApps();
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		// The check-all box sets every row and the flag to its state, so unchecking it clears all
		// rows.
		boolean checked = checkAllApp.isChecked();
		for (AppInfoItem item : appList) {
			item.selected = checked;
		}
		allowAllApps = checked;
		appsAdapter.notifyDataSetChanged();
	}
	/**
	 * Apps item decoration
	 */
	public class AppsItemDecoration
			extends OnItemClickListener {
		@Override
		public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
			AppInfoItem item = appList.get(position);
			item.selected = !item.selected;
			// Unchecking any row turns off the all-apps flag and box. Checking rows never turns it
			// back on.
			if (!item.selected) {
				allowAllApps = false;
				checkAllApp.setChecked(false);
			}
			adapter.notifyItemChanged(position);
		}
	}
}
