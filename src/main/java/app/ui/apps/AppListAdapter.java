package app.ui.apps;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.any.vpn.R;

import e.c.a.c.a.c_2;
import e.c.a.c.a.d_2;

import java.util.List;

public class AppListAdapter extends c_2 {

    public PackageManager packageManager;

    public AppListAdapter(int resId, List toAppItems) {
        super(resId, toAppItems);
    }

    @Override
    public void a(d_2 holder, Object item) {
        AppInfoItem t = (AppInfoItem) item;
        ImageView icon = holder.c(R.id.h4);
        CheckBox check = holder.c(R.id.lw);
        TextView groupName = holder.c(R.id.ni);

        groupName.setText(t.appName);
        Drawable drawable = t.packageInfo.applicationInfo.loadIcon(packageManager);
        icon.setImageDrawable(drawable);

        check.setChecked(t.selected);
    }
}
