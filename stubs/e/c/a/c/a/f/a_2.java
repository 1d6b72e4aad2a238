// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.entity.AbstractExpandableItem
// (R8 name e.c.a.c.a.f.a_2): field a = mExpandable (shown expanded), field b = mSubItems.
package e.c.a.c.a.f;

import java.util.List;

public abstract class a_2<T> implements b_2<T> {

    /** mExpandable */
    public boolean a = false;

    /** mSubItems */
    public List<T> b;
}
