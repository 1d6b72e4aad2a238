package app.viewid;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIds {
    public static final AtomicInteger nextId = new AtomicInteger(1);
    public static int generateId() {
        int sdkInt = Build.VERSION.SDK_INT;
        return View.generateViewId();
    }
}
