/*
 * Returns fresh view IDs from View.generateViewId, which avoids clashes with resource-generated
 * IDs.
 */
package app.viewid;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIds {
    public static final AtomicInteger nextId = new AtomicInteger(1);
    public static int generateId() {
        return View.generateViewId();
    }
}
