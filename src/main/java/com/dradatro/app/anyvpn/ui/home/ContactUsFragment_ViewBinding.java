package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class ContactUsFragment_ViewBinding implements Unbinder {

    public ContactUsFragment_ViewBinding(ContactUsFragment target, View source) {
        View view = source;
        TextView feedbackButton = Utils.castView(Utils.findRequiredView(view, R.id.ns, "field 'tvFeedbackBtn' and method 'onViewClicked'"), R.id.ns, "field 'tvFeedbackBtn'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");

    }
}
