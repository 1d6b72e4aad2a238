/*
 * Binds AppInfoItem rows for a BaseQuickAdapter list. Each row shows the app name, the app icon
 * loaded through packageManager, and a checkbox that reflects the selected flag.
 */
package app.ui.apps;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.any.vpn.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AppListAdapter extends BaseQuickAdapter {

    /**
     * Must be set before any row is bound, because convert uses it to load icons.
     */
    public PackageManager packageManager;

    public AppListAdapter(int resId, List toAppItems) {
        super(resId, toAppItems);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        AppInfoItem t = (AppInfoItem) item;
        ImageView icon = holder.getView(R.id.h4);
        CheckBox check = holder.getView(R.id.lw);
        TextView groupName = holder.getView(R.id.ni);

        groupName.setText(t.appName);
        // The icon is loaded again on every bind, on the thread doing the binding.
        Drawable drawable = t.packageInfo.applicationInfo.loadIcon(packageManager);
        icon.setImageDrawable(drawable);

        check.setChecked(t.selected);
    }
}
