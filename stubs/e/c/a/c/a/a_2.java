// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.BaseMultiItemQuickAdapter
// (R8 name e.c.a.c.a.a_2): one layout per item type, the type read from MultiItemEntity (e.c.a.c.a.f.c_2).
package e.c.a.c.a;

import android.util.SparseIntArray;

import java.util.List;

public abstract class a_2<T extends e.c.a.c.a.f.c_2, K extends d_2> extends c_2<T, K> {

    private static final int TYPE_NOT_FOUND = -404;

    private final SparseIntArray layouts = new SparseIntArray();

    public a_2(List<T> data) {
        super(data);
    }

    /** addItemType(type, layoutResId) */
    public void a(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return ((e.c.a.c.a.f.c_2) getItem(position)).a();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType, TYPE_NOT_FOUND);
    }
}
