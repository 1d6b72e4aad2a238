/*
 * A cancelable two-button dialog that shows one string resource as its title and passes button
 * taps to the `listener` inherited from `BaseDialog`. The constructor resolves the text and sets
 * the layout, and `initViews` puts the text in the title view and points both buttons at this
 * class. `onClick` maps the cancel button to `onCancel` and the OK button to `onConfirm`.
 * `onClick` does not dismiss the dialog itself, so the listener has to do that.
 */
package com.dradatro.app.anyvpn.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.app.any.vpn.R;

import app.ui.dialog.BaseDialog;

public class SingleRoundDialog extends BaseDialog implements View.OnClickListener {
    @BindView(R.id.au)
    public TextView actionCancelBtn;
    @BindView(R.id.b4)
    public TextView actionOkBtn;
    @BindView(R.id.nr)
    public TextView tvDialogTitle;
    /**
     * Resolved text for the title view. It is set in the constructor and read in `initViews`.
     */
    public String title;

    public SingleRoundDialog(Activity activity, int text) {
        super(activity, R.style.p5);
        String message = activity.getString(text);
        setCancelable(true);
        setContentView(R.layout.ay);
        title = message;
    }

    @Override
    public void initViews() {
        super.initViews();
        // If any bound view is null, the exception is caught and the dialog closes instead of
        // staying open half-wired.
        try {
            tvDialogTitle.setText(title);
            actionCancelBtn.setOnClickListener(this);
            actionOkBtn.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Builds the dialog and shows it at once. The dialog is returned so the caller can set
     * `listener` afterwards.
     */
    public static SingleRoundDialog showWithMessage(Activity activity,int resId) {
        SingleRoundDialog dialog = new SingleRoundDialog(activity, resId);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.au:
                // With no listener set, a tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.b4:
                if (listener != null) {
                    listener.onConfirm();
                }

        }
    }
}
