// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.BaseViewHolder
// (R8 name e.c.a.c.a.d_2): a RecyclerView.ViewHolder with cached view lookups and setters.
package e.c.a.c.a;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class d_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public d_2(View view) {
        super(view);
    }

    /** getView(viewId) */
    @SuppressWarnings("unchecked")
    public <T extends View> T c(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** setText(viewId, value) */
    public d_2 a(int viewId, CharSequence value) {
        TextView view = c(viewId);
        view.setText(value);
        return this;
    }

    /** setTextColor(viewId, color) */
    public d_2 b(int viewId, int textColor) {
        TextView view = c(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** setChecked(viewId, checked) */
    public d_2 b(int viewId, boolean checked) {
        View view = c(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /** setOnClickListener(viewId, listener) */
    public d_2 a(int viewId, View.OnClickListener listener) {
        View view = c(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
