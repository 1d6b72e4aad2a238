// Stands in for BaseRecyclerViewAdapterHelper 2.9.x com.chad.library.adapter.base.entity.IExpandable;
// the app uses it as a type only.
package com.chad.library.adapter.base.entity;

/**
 * This is empty here; the library's interface declares isExpanded, setExpanded, getSubItems and
 * getLevel.
 */
public interface IExpandable<T> {
}
