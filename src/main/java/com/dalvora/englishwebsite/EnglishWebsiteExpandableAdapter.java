/*
 * Adapts a WebPageListGroup to an ExpandableListView. Each call reaches into the group by position
 * through index(), so the list shows whatever the group holds when it draws. Group and child rows
 * are plain platform text layouts, filled with the list name or page name and reused when the list
 * hands a view back.
 */
package com.dalvora.englishwebsite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Groups are the group's WebPageLists, shown by list name; children are their WebPages, shown by
 * page name.
 */
public class EnglishWebsiteExpandableAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final WebPageListGroup group;

	public EnglishWebsiteExpandableAdapter(Context context, WebPageListGroup group) {
		this.context = context;
		this.group = group;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return group.index(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.index(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return group.index(groupPosition).index(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids are positions within their group, so the first child of every group has id 0. With
	 * hasStableIds false, the list does not rely on these ids being unique or lasting.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return textView(android.R.layout.simple_expandable_list_item_1, convertView, parent,
				group.index(groupPosition).getListName());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return textView(android.R.layout.simple_list_item_1, convertView, parent,
				group.index(groupPosition).index(childPosition).getWebPageName());
	}

	/**
	 * A recycled row is reused with the new text.
	 */
	private View textView(int layout, View convertView, ViewGroup parent, String text) {
		// The cast holds because both simple_expandable_list_item_1 and simple_list_item_1 have a
		// TextView as their root view.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, parent, false));
		view.setText(text);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
