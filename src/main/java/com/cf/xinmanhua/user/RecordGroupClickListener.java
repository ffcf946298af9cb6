/*
 * Swallows group clicks on a record list.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group clicks on a record screen's list: handled without collapsing, so every month stays
 * expanded.
 */
class RecordGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final Activity activity;

	RecordGroupClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true marks the click as handled, so ExpandableListView skips its default
		// expand or collapse.
		return true;
	}
}
