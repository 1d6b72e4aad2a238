/*
 * Loading dialog with its own style and layout over a transparent window background; touches
 * outside it do not dismiss it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;

import com.app.any.vpn.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.p7);
        setContentView(R.layout.dr);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }
}
