/*
 * Backs an ExpandableListView with an array of month groups, each holding a list of items. The
 * array is fixed when the adapter is built, but each group's items list is read on every call.
 * Group rows show only the title. Child rows fill five text fields, with the detail line coming
 * from describe, which subclasses such as DepositRecordAdapter override.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.TradeRecord;

/**
 * The month groups of the purchase (type 2) or reward (type 3) records: a title row per month and
 * a row per record with its day label, date, name, detail and status.
 */
class UserRecordAdapter extends BaseExpandableListAdapter {
	final Activity activity;
	final TradeRecord.Group[] groups;
	/**
	 * A value of 2 puts the chapter in front of the coins on the detail line. Any other value
	 * shows the coins alone.
	 */
	final int recordType;

	UserRecordAdapter(Activity activity, TradeRecord.Group[] groups, int recordType) {
		this.activity = activity;
		this.groups = groups;
		this.recordType = recordType;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the group's items list on each call, so its current size counts.
		return groups[groupPosition].items.size();
	}

	@Override
	public TradeRecord.Group getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public TradeRecord.Item getChild(int groupPosition, int childPosition) {
		return groups[groupPosition].items.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Reuses convertView when one is given. The root of the group layout must be a TextView,
		// or this cast fails.
		TextView view = (TextView) (convertView != null ? convertView : activity
				.getLayoutInflater().inflate(R.layout.item_record_group, parent, false));
		view.setText(groups[groupPosition].title);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// A recycled row keeps its old texts until all five fields below are set again.
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(
				R.layout.item_record_child, parent, false);
		TradeRecord.Item item = getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.record_day)).setText(item.dayLabel);
		((TextView) view.findViewById(R.id.record_date)).setText(item.dateText);
		((TextView) view.findViewById(R.id.record_name)).setText(item.name);
		((TextView) view.findViewById(R.id.record_detail)).setText(describe(item));
		((TextView) view.findViewById(R.id.record_status)).setText(item.status);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable. The list only displays records.
		return false;
	}

	/** The detail line: the chapter and the coins of a purchase, the coins of a reward. */
	String describe(TradeRecord.Item item) {
		String coins = activity.getString(R.string.record_coins, item.cost);
		// Example: a purchase with chapter "Ch. 5" gives "Ch. 5", two spaces, then the formatted
		// coin string built from item.cost.
		return 2 == recordType ? item.chapter + "  " + coins : coins;
	}
}
