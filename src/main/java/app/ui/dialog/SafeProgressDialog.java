/*
 * Progress dialog that keeps its context as an activity and dismisses through a guard that prints
 * any framework exception instead of throwing it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class SafeProgressDialog extends ProgressDialog {

  public Activity activity;

  @SuppressWarnings("deprecation")
  public SafeProgressDialog(Context context, int theme) {
    super(context, theme);
    // The cast requires an Activity; any other Context throws ClassCastException here.
    this.activity = (Activity) context;
  }

  @Override
  public void dismiss() {
    if (activity != null) {
      try {
        super.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
