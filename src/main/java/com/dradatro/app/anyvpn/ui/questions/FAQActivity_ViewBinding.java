/*
 * Binds the expandable list into FAQActivity by resource id. unbind nulls it and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.dradatro.app.anyvpn.ui.questions;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public final class FAQActivity_ViewBinding implements Unbinder {

	public FAQActivity target;

	public FAQActivity_ViewBinding(FAQActivity target, View source) {
		this.target = target;

		target.faqListView = Utils.findRequiredViewAsType(source, R.id.fp, "field 'faqListView'", ExpandableListView.class);
	}

	@Override
	public void unbind() {
		FAQActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.faqListView = null;
	}
}
