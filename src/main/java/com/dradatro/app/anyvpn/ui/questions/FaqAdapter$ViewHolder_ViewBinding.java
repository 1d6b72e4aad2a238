/*
 * Binds the text view of a FAQ row holder by resource id. unbind nulls it and throws
 * IllegalStateException on a second call.
 */
package com.dradatro.app.anyvpn.ui.questions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class FaqAdapter$ViewHolder_ViewBinding implements Unbinder {
	public FaqAdapter.ViewHolder target;

	public FaqAdapter$ViewHolder_ViewBinding(FaqAdapter.ViewHolder target, View source) {
		this.target = target;

		target.tvFaq = Utils.findRequiredViewAsType(source, R.id.fq, "field 'tvFaq'", TextView.class);
	}

	@Override
	public void unbind() {
		FaqAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvFaq = null;
	}
}
