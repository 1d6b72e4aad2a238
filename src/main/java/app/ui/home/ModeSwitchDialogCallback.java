/*
 * Callback for the mode switch confirmation. Confirm toggles the connection through the fragment's
 * presenter, closes the dialog and then selects the tapped mode view. Cancel only closes the
 * dialog, so the previous mode stays selected.
 */
package app.ui.home;

import android.view.View;

import app.ui.dialog.BaseDialog;

import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;

public class ModeSwitchDialogCallback implements BaseDialog.DialogCallback {

  public final ConnectModePresenterImpl presenter;
  public final SingleRoundDialog dialog;
  public final View view;

  public ModeSwitchDialogCallback(ConnectModePresenterImpl presenter, SingleRoundDialog dialog, View view) {
    this.presenter = presenter;
    this.dialog = dialog;
    this.view = view;
  }

  @Override
  public void onConfirm() {
    presenter.fragment.getPresenter().toggleConnection();
    dialog.dismiss();
    presenter.selectView(view);
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
