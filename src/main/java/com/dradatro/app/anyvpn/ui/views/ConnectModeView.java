/*
 * Four-option mode selector. The four bound text views are keyed 0 to 3 in modeViews and tagged
 * with the same number, and the one whose tag equals the stored VPN mode starts selected and
 * highlighted. A tap only reports the view and its tag to the registered ModeSelectionListener.
 * Highlighting and saving happen only when that view is then passed to setSelectedView.
 * setAllEnable greys out or restores every option and uses the stored mode to pick the highlight
 * color.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.R;

import app.vpn.model.SettingsStore;
import com.dradatro.app.anyvpn.prefs.Prefs;

public class ConnectModeView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.e9)
    public TextView connectMode0;
    @BindView(R.id.e_)
    public TextView connectMode1;
    @BindView(R.id.ea)
    public TextView connectMode2;
    @BindView(R.id.eb)
    public TextView connectMode3;
    @BindView(R.id.ed)
    public LinearLayout connectOptionsLayout;

    /**
     * Keys equal the tags, so get(i) over 0 to size()-1 visits each option in order.
     */
    public SparseArray<TextView> modeViews = new SparseArray<>(4);
    public TextView selectedView;
    public ModeSelectionListener modeListener;

    public ConnectModeView(Context context) {
        super(context);
        setupView(context);
    }

    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ba, this);
        ButterKnife.bind(this, view);

        modeViews.append(0, connectMode0);
        modeViews.append(1, connectMode1);
        modeViews.append(2, connectMode2);
        modeViews.append(3, connectMode3);

        connectMode0.setTag(0);
        connectMode1.setTag(1);
        connectMode2.setTag(2);
        connectMode3.setTag(3);

        // Example: a stored mode of 2 marks connectMode2 as selected, colors it and makes it
        // selectedView, while the other three keep their layout colors. If no tag matches,
        // selectedView stays null.
        int mode = SettingsStore.getVpnMode(0);
        for (int i = 0; i < modeViews.size(); i++) {
            TextView textView = modeViews.get(i);
            textView.setOnClickListener(this);

            if ((int) textView.getTag() == mode) {
                textView.setSelected(true);
                textView.setTextColor(textView.getResources().getColor(R.color.bx));
                selectedView = textView;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in setupView is the mode number. Passing the view along lets the listener
        // hand it to setSelectedView.
        int mode = (int) v.getTag();

        if (modeListener != null) {
            modeListener.onModeSelected(v, mode);
        }
    }

    public void setAllEnable(boolean enable) {
        // When re-enabling, the highlight follows the stored mode, not selectedView. When
        // disabling, all options get one color regardless of selection. Colors are read through
        // selectedView's resources, so it must already be set.
        int mode = SettingsStore.getVpnMode(0);
        for (int i = 0; i < modeViews.size(); i++) {
            TextView textView = modeViews.get(i);
            textView.setEnabled(enable);

            if (enable) {
                if ((int) textView.getTag() == mode) {
                    textView.setTextColor(selectedView.getResources().getColor(R.color.bx));
                } else {
                    textView.setTextColor(selectedView.getResources().getColor(R.color.ca));
                }
            } else {
                textView.setTextColor(selectedView.getResources().getColor(R.color.c0));
            }
        }
    }

    public void setOnModeSelection(ModeSelectionListener listener) {
        modeListener = listener;
    }

    public void setSelectedView(View selectedView) {
        // The previous selection is reset first and must be non-null. The new view must be a
        // TextView carrying an int tag, and that tag is written under vpn.mode.
        this.selectedView.setSelected(false);
        this.selectedView.setTextColor(this.selectedView.getResources().getColor(R.color.ca));
        this.selectedView = (TextView) selectedView;
        this.selectedView.setTextColor(this.selectedView.getResources().getColor(R.color.bx));
        this.selectedView.setSelected(true);
        Prefs.put("vpn.mode", (int) this.selectedView.getTag());
    }

    public interface ModeSelectionListener {
        void onModeSelected(View view, int mode);
    }

    public ConnectModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public ConnectModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

}
