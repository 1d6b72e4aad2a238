/*
 * Base dialog that keeps its owning activity and shows or cancels only while that activity is not
 * finishing; any exception from the framework call is printed rather than thrown. In onCreate it
 * stretches the window to full width and height, binds annotated views with ButterKnife, then
 * calls initViews, which subclasses override to set up their views after binding.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;

import com.app.any.vpn.R;

public class BaseDialog extends AppCompatDialog {

  /**
   * Callers assign this after creating a dialog; nothing in this class calls it.
   */
  public DialogCallback listener;

  public Activity activity;

  public BaseDialog(Activity context, int style) {
    super(context, style);
    this.activity = context;
  }

  @Override
  public void cancel() {
    if (activity != null && !activity.isFinishing()) {
      try {
        super.cancel();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void dismiss() {
    // Unlike cancel and show, this does not check isFinishing, so a dialog can still be dismissed
    // while its activity is closing.
    if (activity != null) {
      try {
        super.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The attributes are set in onCreate, once the window exists, so the dialog fills the screen
    // instead of wrapping its content.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(params);
    // Binding comes before initViews so that injected views already exist when a subclass uses
    // them.
    ButterKnife.bind(this);
    initViews();
  }

  public void initViews() {}

  @Override
  public void onStart() {
    super.onStart();
    // The animation style is applied again on every start.
    getWindow().setWindowAnimations(R.style.ou);
  }

  @Override 
  public void show() {
    if (activity != null && !activity.isFinishing()) {
      try {
        super.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public interface DialogCallback {
    void onCancel();

    void onConfirm();
  }

}
