// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.BaseQuickAdapter:
// one layout per adapter, a header layout, expand/collapse of IExpandable items, on the real
// androidx RecyclerView.Adapter. Only the members the app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data list plus at most one header row, so adapter positions are data positions shifted
 * by getHeaderLayoutCount; unlike the library, it has no footer, empty or load-more rows.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;

    /** Set when a holder is created. */
    protected Context mContext;

    private final int mLayoutResId;
    private final List<T> mData;
    private LinearLayout mHeaderLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one data item. */
    public abstract void convert(K helper, T item);

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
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

    /** Takes a position in the data list. */
    public IExpandable getExpandableItem(int position) {
        T item = getItem(position);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    /** Takes a position in the data list: removes the shown sub-items, returns their count. */
    public int recursiveCollapse(int position) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
        int subItemCount = 0;
        if (expandable.mExpandable) {
            List<?> subItems = expandable.mSubItems;
            if (subItems == null) {
                return 0;
            }
            for (int j = subItems.size() - 1; j >= 0; j--) {
                Object subItem = subItems.get(j);
                int pos = mData.indexOf(subItem);
                if (pos < 0) {
                    continue;
                }
                if (subItem instanceof AbstractExpandableItem) {
                    subItemCount += recursiveCollapse(pos);
                }
                mData.remove(pos);
                subItemCount++;
            }
        }
        return subItemCount;
    }

    /** Takes an adapter position: shows the sub-items of an IExpandable item, returns their count. */
    public int expand(int position) {
        position -= getHeaderLayoutCount();
        IExpandable item = getExpandableItem(position);
        // Unlike the library, which reads isExpanded and getSubItems through IExpandable, this
        // stub expands only AbstractExpandableItem items; any other IExpandable item returns 0 and
        // changes nothing.
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
        int subItemCount = 0;
        if (!expandable.mExpandable) {
            if (expandable.mSubItems != null && !expandable.mSubItems.isEmpty()) {
                subItemCount = recursiveExpand(position + 1, expandable.mSubItems);
            }
            expandable.mExpandable = true;
        }
        int parentPos = position + getHeaderLayoutCount();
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
            if (item instanceof AbstractExpandableItem) {
                AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) item;
                if (expandable.mExpandable && expandable.mSubItems != null && !expandable.mSubItems.isEmpty()) {
                    count += recursiveExpand(pos + 1, expandable.mSubItems);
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
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        return getDefItemViewType(position - numHeaders);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            ViewParent headerParent = mHeaderLayout.getParent();
            if (headerParent instanceof ViewGroup) {
                ((ViewGroup) headerParent).removeView(mHeaderLayout);
            }
            view = mHeaderLayout;
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        // Always a plain BaseViewHolder cast to K, unlike the library, which builds the adapter's
        // own holder subclass; a K that is a subclass fails at the cast where it is used.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }
}
