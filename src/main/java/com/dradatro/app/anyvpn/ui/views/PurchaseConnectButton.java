/*
 * Connect control with the same bound fields and ids as ConnectButton, but with its own layout and
 * no state methods. It only inflates, binds and forwards click listeners to the inner frame, so
 * its look can be changed only through the public fields.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.R;

public class PurchaseConnectButton extends FrameLayout {
    @BindView(R.id.nl)
    public TextView tvConnect;
    @BindView(R.id.h6)
    public ImageView ivConnect;
    @BindView(R.id.e5)
    public FrameLayout connectBtn;
    @BindView(com.facebook.R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.je)
    public ProgressBar progressBarReverse;

    public PurchaseConnectButton(Context context) {
        super(context);
        setupView(context);
    }

    /**
     * Inflating into this returns this, so binding fills the fields before setOnClickListener can
     * use connectBtn.
     */
    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dx, this);
        ButterKnife.bind(this, view);
    }

    /**
     * The outer container gets no listener; only connectBtn reacts to clicks.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        connectBtn.setOnClickListener(l);
    }

    public PurchaseConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }
}
