/*
 * ButterKnife view binding for `FeedbackActivity`. The constructor finds the message field, the
 * email field and the two buttons by id, checks each one's type, and stores them in the activity's
 * fields. `unbind` sets them to null and marks the binding cleared. `initViews` in the activity
 * needs these fields filled first, because it sets listeners on both buttons.
 */
package com.dradatro.app.anyvpn.ui.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public final class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, and the message names the field.
    target.feedInfoTxt = Utils.findRequiredViewAsType(source, R.id.fs, "field 'feedInfoTxt'", AppCompatEditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.lq, "field 'submit'", Button.class);
    target.fdCanecle = Utils.findRequiredViewAsType(source, R.id.fr, "field 'fdCanecle'", Button.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.ff, "field 'email'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second `unbind` throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedInfoTxt = null;
    target.submit = null;
    target.fdCanecle = null;
    target.email = null;
  }
}
