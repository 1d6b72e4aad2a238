/*
 * Feeds FAQ groups to an expandable list. Each group row shows a NameListHolder name and each
 * child row shows one of its items, both through the same ViewHolder text view. groups must be set
 * before the list asks for counts. Ids are the plain positions, and children are not selectable.
 */
package com.dradatro.app.anyvpn.ui.questions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.any.vpn.R;

import app.ui.model.NameListHolder;

import java.util.List;

/**
 * Expandable list view FAQ adapter
 */
public class FaqAdapter extends BaseExpandableListAdapter {
	/**
	 * Read directly by every count and view method, so it must not be null once the adapter is
	 * attached.
	 */
	public List<NameListHolder> groups;
	public class ViewHolder {
		@BindView(R.id.fq)
		public TextView tvFaq;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	/**
	 * The int acts as a kind, not a real position: getGroupView passes 0 for the cf layout and
	 * getChildView passes 1 for ce. The holder is stored as the view's tag so recycled views can
	 * reuse it.
	 */
	public final View createView(ViewGroup parent, int groupPosition) {
		int layout = R.layout.cf;
		if (groupPosition != 0) {
			layout = R.layout.ce;
		}
		View view = LayoutInflater.from(parent.getContext())
				.inflate(layout, parent, false);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
	}
	@Override
	public View getGroupView(int groupPosition,
			boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled views already carry their holder in the tag, so only new views are inflated.
		if (view == null) {
			view = createView(parent, 0);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		String w = groups.get(groupPosition).name;
		holder.tvFaq.setText(w);
		return view;
	}
	@Override
	public int getGroupCount() {
		return groups.size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		List<String> list = groups.get(groupPosition).items;
		// A group with null items reports zero children. getChildView is then not called for it,
		// even though it reads items without a null check.
		if (list == null) {
			return 0;
		}
		return list.size();
	}
	@Override
	public boolean hasStableIds() {
		// Stable ids here are just positions, from getGroupId and getChildId.
		return true;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<String> list = groups.get(groupPosition).items;
		if (list == null) {
			return null;
		}
		return list.get(childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = createView(parent, 1);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		String w = groups.get(groupPosition).items.get(childPosition);
		holder.tvFaq.setText(w);
		return view;
	}
}
