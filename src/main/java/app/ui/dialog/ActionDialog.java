/*
 * Builds a cancelable dialog from a Builder that carries the activity, a content view, action view
 * ids, a click listener and texts keyed by view id. The constructor makes each listed action view
 * visible and sends its clicks to the listener with the clicked id and this dialog. It then writes
 * each keyed text into the matching TextView. The Builder must be filled in before the dialog is
 * built, because the constructor reads its ids and texts only once.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.app.any.vpn.R;

import java.util.HashMap;
import java.util.Map;

public class ActionDialog extends BaseDialog {

  public ActionDialog(Builder builder) {
    super(builder.activity, R.style.p5);
    setCancelable(true);
    setContentView(builder.view);
    int[] actionIds = builder.ids;
    if (builder.view != null) {
      // Show each action view and forward its clicks to the listener
      if (actionIds != null && actionIds.length > 0) {
        for (int id : actionIds) {
          // findViewById returns null for an id that is not in the view, and the next line would
          // then throw, so every id in ids must exist in the layout.
          View view = builder.view.findViewById(id);
          view.setVisibility(View.VISIBLE);
          view.setOnClickListener(v -> {
            // The listener is read from the builder at click time, so a listener set on the
            // builder after construction is still called.
            if (builder.listener != null) builder.listener.onActionClick(v.getId(), ActionDialog.this);
          });
        }
      }
      if (!builder.texts.isEmpty()) {
        for (Integer id : builder.texts.keySet()) {
          if (id != null) {
            // Each key must name a TextView: a missing view is skipped, but a view of another type
            // fails this cast.
            TextView textView = (TextView) builder.view.findViewById(id);
            if (textView != null) {
              textView.setText(builder.texts.get(id));
            }
          }
        }
      }
    }
  }

  public interface OnActionClickListener {
    void onActionClick(int id, DialogInterface dialog);
  }

  public static class Builder {
    public Activity activity;
    public View view;
    public OnActionClickListener listener;
    public int[] ids;
    /**
     * HashMap accepts a null key, and the constructor skips such an entry.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, CharSequence> texts = new HashMap<>();

    public Builder(Activity activity) {
      this.activity = activity;
    }
  }

}
