/*
 * Custom connect control that inflates its own layout into itself, binds the child views with
 * Butter Knife, and switches between an icon state and a progress-with-text state. showIdle and
 * showProgress set which children are visible. showConnected, showConnecting and showDisconnecting
 * each call one of those two first and then adjust selection or text. Click listeners go to the
 * inner button frame, not to this container.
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

public class ConnectButton extends FrameLayout {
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

    public ConnectButton(Context context) {
        super(context);
        setupView(context);
    }

    /**
     * Inflating with this as the root attaches the layout and returns this view, so binding fills
     * the public fields. Each constructor calls this method before any show method can touch those
     * fields.
     */
    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.b_, this);
        ButterKnife.bind(this, view);
    }

    public void showConnected() {
        // showIdle clears the selected flag, so setSelected(true) must come after it for the
        // connected look to stay.
        showIdle();
        ivConnect.setSelected(true);
    }

    public void showConnecting() {
        showProgress();
        tvConnect.setText(R.string.mq);
    }

    public void showIdle() {
        progressBar.setVisibility(View.GONE);
        tvConnect.setVisibility(View.GONE);
        ivConnect.setVisibility(View.VISIBLE);
        ivConnect.setSelected(false);
    }

    public void showDisconnecting() {
        showProgress();
        tvConnect.setText(R.string.mt);
    }

    public void showProgress() {
        ivConnect.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        tvConnect.setVisibility(View.VISIBLE);
    }

    /**
     * Only connectBtn gets the listener; the outer FrameLayout itself is not given one.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        connectBtn.setOnClickListener(l);
    }

    public ConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }
}
