/*
 * Binds the check box and recycler view into the activity by resource id. unbind clears them, and
 * a second call throws IllegalStateException.
 */
package com.dradatro.app.anyvpn.ui.proxyapps;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class AppsManagerActivity_ViewBinding implements Unbinder {
	public AppsManagerActivity target;

	public AppsManagerActivity_ViewBinding(AppsManagerActivity target, View source) {
		this.target = target;

		target.checkAllApp = Utils.findRequiredViewAsType(source, R.id.dj, "field 'checkAllApp'", CheckBox.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.jt, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		AppsManagerActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.checkAllApp = null;
		target.recyclerView = null;
	}
}
