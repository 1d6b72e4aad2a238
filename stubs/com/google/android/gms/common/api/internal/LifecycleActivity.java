// Stands in for Google Play services com.google.android.gms.common.api.internal.LifecycleActivity:
// the activity a GoogleApiClient is auto-managed by.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

public class LifecycleActivity {

    private final Activity activity;

    public LifecycleActivity(Activity activity) {
        this.activity = activity;
    }
}
