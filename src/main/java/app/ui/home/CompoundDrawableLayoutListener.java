/*
 * Layout change listener for a menu view. On each layout it finds the first LinearLayoutCompat
 * child, resizes the left compound drawable of each TextView inside it to 32dp square, and sets
 * the drawables again so the new bounds take effect. Once at least one TextView has been handled,
 * it removes itself, so the work runs on the first layout in which the items exist. Any error is
 * swallowed, and the listener then stays registered for the next layout.
 */
package app.ui.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.dradatro.app.anyvpn.ui.home.MainActivity;

import common.util.DpUtils;

public class CompoundDrawableLayoutListener implements View.OnLayoutChangeListener {

  /**
   * The activity argument is not stored.
   */
  public CompoundDrawableLayoutListener(MainActivity activity) {
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    try {
      // The listener must be attached to a ViewGroup; otherwise this cast throws and the catch
      // below swallows it.
      ViewGroup menuRoot = (ViewGroup) v;
      int childCount = menuRoot.getChildCount();
      LinearLayoutCompat menuContainer = null;
      boolean hasMatchView = false;
      for (int index = 0; index < childCount; index++) {
        View rawView = menuRoot.getChildAt(index);
        if (rawView instanceof LinearLayoutCompat) {
          menuContainer = (LinearLayoutCompat) rawView;
          // Only the first matching child is scanned; any later LinearLayoutCompat child is
          // ignored.
          break;
        }
      }
      if (menuContainer != null) {
        for (int index = 0, count = menuContainer.getChildCount(); index < count; index++) {
          View rawView = menuContainer.getChildAt(index);
          if (rawView instanceof TextView) {
            TextView textView = (TextView) rawView;
            // Resize the left drawable to 32dp
            Drawable[] drawables = textView.getCompoundDrawables();
            Drawable drawable = drawables[0];
            if (drawable != null) {
              int dp32 = DpUtils.dp(32);
              drawable.setBounds(0, 0, dp32, dp32);
            }
            // setCompoundDrawables uses each drawable's own bounds, unlike the intrinsic-bounds
            // variant, so the 32dp bounds set above are the ones drawn.
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            hasMatchView = true;
          }
        }
      }
      // If no TextView was found, for example because the menu items are not inflated yet, the
      // listener stays attached and tries again on the next layout.
      if (hasMatchView) {
        menuRoot.removeOnLayoutChangeListener(this);
      }
    } catch (Throwable ignored) {
    }
  }
}
