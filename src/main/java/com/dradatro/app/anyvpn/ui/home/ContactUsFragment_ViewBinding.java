/*
 * ButterKnife binding for `ContactUsFragment`. It finds the feedback text view, stores it in the
 * fragment, and attaches a debouncing click listener that calls the fragment's `onViewClicked`.
 * The view is also kept in this object, so `unbind` can remove that listener after clearing the
 * fragment's field.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
    public ContactUsFragment target;
    /**
     * Kept apart from the fragment's field, because `unbind` sets that field to null before it
     * removes the listener.
     */
    public View feedbackView;

    public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
        this.target = target;

        // Lookup and cast are separate steps, so the error for a missing id can name both the
        // field and the click method.
        View view = Utils.findRequiredView(source, R.id.ns, "field 'tvFeedbackBtn' and method 'onViewClicked'");
        TextView feedbackButton = Utils.castView(view, R.id.ns, "field 'tvFeedbackBtn'", TextView.class);
        target.tvFeedbackBtn = feedbackButton;
        feedbackView = view;
        // `DebouncingOnClickListener` ignores further clicks until it re-enables itself, so a
        // quick double tap does not start `FeedbackActivity` twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ContactUsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFeedbackBtn = null;

        // Removing the listener releases the click handler's reference to the fragment.
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
