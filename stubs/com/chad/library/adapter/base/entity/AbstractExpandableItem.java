// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.entity.AbstractExpandableItem:
// mExpandable (shown expanded) and mSubItems as fields.
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    /**
     * The library keeps these fields protected, behind isExpanded, setExpanded and getSubItems.
     */
    public boolean mExpandable = false;

    public List<T> mSubItems;
}
