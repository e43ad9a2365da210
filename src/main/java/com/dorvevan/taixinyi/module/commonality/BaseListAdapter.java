/*
 * Keeps the adapter's rows in one private list that getCount, getItem and getItemId read. The edit
 * methods change only that list, so a caller makes all its edits and then calls refresh once to
 * redraw.
 */
package com.dorvevan.taixinyi.module.commonality;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a plain list of rows. Adding, removing and clearing don't redraw the list:
 * callers call refresh once after their edits.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	private final List<Object> rows = new ArrayList<Object>();

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so a row's id changes when a row before it is removed.
		return position;
	}

	public void addItem(Object item) {
		rows.add(item);
	}

	public void removeItem(Object item) {
		// Removes only the first row equal to item; an absent item leaves the list unchanged.
		rows.remove(item);
	}

	public void clearItems() {
		rows.clear();
	}

	public void refresh() {
		notifyDataSetChanged();
	}
}
