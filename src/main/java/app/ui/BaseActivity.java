/*
 * Base screen for the app's MVP activities, built on Mosby's MvpActivity. onCreate runs in a fixed
 * order: an API 26 reflection step for translucent activities, then the window background, the
 * onPreCreate hook, the layout from getLayoutResId, the toolbar, the bar colors, view binding, the
 * exit-ad flag from the intent, and last the subclass's initViews. A single loadingDialog field
 * tracks the current loading dialog and is dismissed on destroy. When the intent asks for it, back
 * presses may show a cached exit ad first.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.ads.activity.ActivityAdListener;
import ads.config.AdCacheManager;
import app.ads.loader.AdBase;
import app.ui.dialog.SafeProgressDialog;
import app.mvp.BasePresenter;
import app.mvp.BaseView;
import app.util.ActivityUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.any.vpn.R;

import java.lang.reflect.Field;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>>
        extends com.hannesdorfmann.mosby3.mvp.MvpActivity<V, P> implements BaseView {
    public Toolbar toolbar;
    public Unbinder unbinder;
    public Dialog loadingDialog;

    public boolean exitShowAds;

    public Context getContext() {
        return this;
    }

    public int getToolbarTitleRes() { return 0; }

    /**
     * Returns a plain BasePresenter. The cast to P is unchecked because of erasure, so a mismatch
     * only fails later, where code relies on a specific presenter type.
     */
    @Override
    public P createPresenter() {
        return (P) new BasePresenter<V>();
    }

    @Override
    public void onCreate(Bundle inState) {
        // On API 26, clear the fixed orientation of translucent activities through reflection
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityUtils.isTranslucent(this)) {
            // Runs before super.onCreate so the orientation is already unspecified when the
            // platform sets up the activity. A reflection failure is only printed, and creation
            // continues.
            try {
                Class<?> activityClz = Activity.class;
                Field activityInfoField = activityClz.getDeclaredField("mActivityInfo");
                activityInfoField.setAccessible(true);
                ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(this);
                activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                activityInfoField.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onCreate(inState);

        getWindow().setBackgroundDrawable(getWindowBackground());
        // Called before setContentView, so a subclass can prepare anything the layout or toolbar
        // setup depends on.
        onPreCreate();

        setContentView(getLayoutResId());
        initToolbar();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int greyResId = getResources().getColor(R.color.di);
            getWindow().setNavigationBarColor(greyResId);
            int color = getResources().getColor(R.color.c8);
            getWindow().setStatusBarColor(color);
        }

        // Binding must follow setContentView so ButterKnife can find the views; initViews comes
        // after it and may use the bound fields.
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            exitShowAds = intent.getBooleanExtra("EXIT_SHOW_ADS", false);
        }
        initViews();
    }

    /**
     * Hides any action bar from the theme, then installs the layout's toolbar if one exists. The
     * toolbar's navigation goes to onBackPressed, and a title is set only when getToolbarTitleRes
     * is positive (the default 0 sets none). The up arrow is then enabled on whatever action bar
     * results.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.mm);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        if (toolbar != null) {
            int titleResId = getToolbarTitleRes();
            if (titleResId > 0) {
                toolbar.setTitle(titleResId);
            }
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Drops orientation requests under the same API 26 translucent condition that onCreate
        // handles.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityUtils.isTranslucent(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        // Show the cached exit ad instead of leaving right away when requested
        if (exitShowAds) {
            // Looks up the ad cached under AD_EXTRA. If one is found, it is shown with an
            // ActivityAdListener and the back press ends here. Otherwise a reload is requested and
            // the normal back action runs.
            AdBase ad = AdCacheManager.CacheHolder.INSTANCE.findAd("AD_EXTRA");
            if (ad != null) {
                ad.eventListener = new ActivityAdListener(this);
                ad.show(null);
                handled = true;
            } else {
                AdCacheManager.CacheHolder.INSTANCE.reloadAds();
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    public void onPreCreate() {

    }

    public int getLayoutResId() {
        return R.layout.a4;
    }

    public abstract void initViews();

    public Drawable getWindowBackground() {
        return ContextCompat.getDrawable(this, R.color.gn);
    }

    public void showLoadingRes(int resId) {
        String message = getString(resId);
        showLoading(message);
    }

    public void showDefaultLoading() {
        showLoadingRes(R.string.h_);
    }

    /**
     * Reuses whatever dialog the field holds. showLoading also writes this field, so the reused
     * dialog may be a SafeProgressDialog and not a LoadingDialog.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void showLoading(String loadingText) {
        dismissLoading();
        ProgressDialog dialog = new SafeProgressDialog(this, R.style.ez);
        dialog.setMessage(loadingText);
        dialog.show();
        loadingDialog = dialog;
    }

    /**
     * Dismisses only a dialog that is showing, but clears the field either way; dismissDialog also
     * dismisses one that is not showing.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
