// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.BaseQuickAdapter
// (R8 name e.c.a.c.a.c_2): one layout per adapter, a header layout, expand/collapse of IExpandable
// items, on the real androidx RecyclerView.Adapter. Members keep the names the app calls.
package e.c.a.c.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class c_2<T, K extends d_2> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;

    /** mContext, set when a holder is created. */
    protected Context u;

    private final int mLayoutResId;
    private final List<T> mData;
    private LinearLayout mHeaderLayout;

    public c_2(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public c_2(List<T> data) {
        this(0, data);
    }

    /** convert(helper, item): binds one data item. */
    public abstract void a(K helper, T item);

    /** getHeaderLayoutCount() */
    public int g() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** addHeaderView(View) */
    public int a(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int index = mHeaderLayout.getChildCount();
        mHeaderLayout.addView(header, index);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return index;
    }

    /** getExpandableItem(position in the data list) */
    public e.c.a.c.a.f.b_2 f(int position) {
        T item = getItem(position);
        return item instanceof e.c.a.c.a.f.b_2 ? (e.c.a.c.a.f.b_2) item : null;
    }

    /** recursiveCollapse(position in the data list): removes the shown sub-items, returns their count. */
    public int i(int position) {
        T item = getItem(position);
        if (!(item instanceof e.c.a.c.a.f.a_2)) {
            return 0;
        }
        e.c.a.c.a.f.a_2<?> expandable = (e.c.a.c.a.f.a_2<?>) item;
        int subItemCount = 0;
        if (expandable.a) {
            List<?> subItems = expandable.b;
            if (subItems == null) {
                return 0;
            }
            for (int j = subItems.size() - 1; j >= 0; j--) {
                Object subItem = subItems.get(j);
                int pos = mData.indexOf(subItem);
                if (pos < 0) {
                    continue;
                }
                if (subItem instanceof e.c.a.c.a.f.a_2) {
                    subItemCount += i(pos);
                }
                mData.remove(pos);
                subItemCount++;
            }
        }
        return subItemCount;
    }

    /** expand(adapter position): shows the sub-items of an IExpandable item, returns their count. */
    public int d(int position) {
        position -= g();
        e.c.a.c.a.f.b_2 item = f(position);
        if (!(item instanceof e.c.a.c.a.f.a_2)) {
            return 0;
        }
        e.c.a.c.a.f.a_2<?> expandable = (e.c.a.c.a.f.a_2<?>) item;
        int subItemCount = 0;
        if (!expandable.a) {
            if (expandable.b != null && !expandable.b.isEmpty()) {
                subItemCount = recursiveExpand(position + 1, expandable.b);
            }
            expandable.a = true;
        }
        int parentPos = position + g();
        notifyItemChanged(parentPos);
        notifyItemRangeInserted(parentPos + 1, subItemCount);
        return subItemCount;
    }

    @SuppressWarnings("unchecked")
    private int recursiveExpand(int position, List<?> list) {
        mData.addAll(position, (List<T>) list);
        int count = list.size();
        int pos = position + list.size() - 1;
        for (int j = list.size() - 1; j >= 0; j--, pos--) {
            Object item = list.get(j);
            if (item instanceof e.c.a.c.a.f.a_2) {
                e.c.a.c.a.f.a_2<?> expandable = (e.c.a.c.a.f.a_2<?>) item;
                if (expandable.a && expandable.b != null && !expandable.b.isEmpty()) {
                    count += recursiveExpand(pos + 1, expandable.b);
                }
            }
        }
        return count;
    }

    protected T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** getDefItemViewType(position in the data list) */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** layout of a data item view type */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public int getItemCount() {
        return g() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int numHeaders = g();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        return getDefItemViewType(position - numHeaders);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        u = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            ViewParent headerParent = mHeaderLayout.getParent();
            if (headerParent instanceof ViewGroup) {
                ((ViewGroup) headerParent).removeView(mHeaderLayout);
            }
            view = mHeaderLayout;
        } else {
            view = LayoutInflater.from(u).inflate(getLayoutId(viewType), parent, false);
        }
        return (K) new d_2(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW) {
            return;
        }
        a(holder, getItem(position - g()));
    }
}
