/*
 * Supplies a menu item's action view by inflating a fixed layout without a parent. The menu
 * framework calls onCreateActionView and places the returned view.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.content.Context;
import android.view.View;

import androidx.core.view.ActionProvider;

import com.app.any.vpn.R;

public class NewVPNActionProvider extends ActionProvider {
    public NewVPNActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return View.inflate(getContext(), R.layout.cv, null);
    }
}
