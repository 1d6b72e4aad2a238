// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.listener.OnItemClickListener
// (R8 name e.c.a.c.a.g.a_2; a SimpleClickListener, i.e. a RecyclerView.OnItemTouchListener): a single tap
// on a data row of a quick adapter calls onSimpleItemClick(adapter, row view, data position).
package e.c.a.c.a.g;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import e.c.a.c.a.c_2;

public class a_2 implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    /** Called for a tap on a data row; the app's subclass overrides it. */
    public void onSimpleItemClick(c_2 adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child == null || !(rv.getAdapter() instanceof c_2)) {
                        return false;
                    }
                    c_2 adapter = (c_2) rv.getAdapter();
                    int position = rv.getChildAdapterPosition(child) - adapter.g();
                    if (position < 0 || position >= adapter.getItemCount() - adapter.g()) {
                        return false;
                    }
                    onSimpleItemClick(adapter, child, position);
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
