/*
 * A toolbar for batch-editing a list. setup wires its cancel, delete and select-all controls to a
 * ListView and a listener. enterEditMode turns on multiple choice and shows the in-edit bar, and
 * exitEditMode unchecks every row and hides the bar again. The select-all checkbox is kept in step
 * with the list's checked positions, and setHeight resizes the bar. setup must come first, since
 * it stores the adapter that the mode switches refresh.
 */
package com.cf.xinmanhua.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;

public class ToolbarBatchEditView extends RelativeLayout {

	private int originHeight = 0;
	private int curHeight = 0;
	ListAdapter adapter = null;
	ListView listView;
	OnBatchEditListener listener = null;
	/**
	 * Set only by the (Context, AttributeSet) constructor; the other constructors leave it null.
	 */
	ToolbarBatchEditView self;
	
	public ToolbarBatchEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ToolbarBatchEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		self = this;
	}
	
	public ToolbarBatchEditView(Context context) {
		super(context);
	}
	
	/**
	 * Reads the original height from the batchedit_toolbar_height dimension, then hooks the
	 * cancel, delete and select-all controls; it returns this for chaining.
	 */
	public ToolbarBatchEditView setup(ListAdapter adapter, ListView listView, OnBatchEditListener listener) {
		originHeight = (int)getResources().getDimension(R.dimen.batchedit_toolbar_height);
		this.adapter = adapter;
		this.listener = listener;
		this.listView = listView;
		TextView cancelView = (TextView)findViewById(R.id.toolbar_cancel);
		cancelView.setOnClickListener(new CancelClickListener(this));
		TextView deleteView = (TextView)findViewById(R.id.toolbar_delete);
		deleteView.setOnClickListener(new DeleteClickListener(this, listView));
		allSelectCheckBox = (CheckBox) findViewById(R.id.allselect_checkbox);
		allSelectCheckBox.setOnCheckedChangeListener(new AllSelectChangeListener(this, listView));
		return this;
	}
	
	private void setInEditVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.toolbar_inedit).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.toolbar_inedit).setVisibility(View.GONE);
		}
	}
	
	public void enterEditMode() {
		ListView listView;
		if (this.listView != null) {
			listView = this.listView;
		} else {
			// Without a ListView from setup, the toolbar's parent is cast to ListView, so it must
			// sit directly inside one.
			listView = (ListView) getParent();
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// An ArrayAdapter is set on the list again so every row is rebuilt for the new choice
		// mode; any other adapter must be a BaseAdapter and is only notified.
		if (adapter instanceof ArrayAdapter) {
			listView.setAdapter(adapter);
		} else {
			((BaseAdapter)adapter).notifyDataSetChanged();
		}
		setInEditVisible(true);
	}
	
	public void exitEditMode() {
		ListView listView;
		if (this.listView != null) {
			listView = this.listView;
		} else {
			listView = (ListView) getParent();
		}
		// Rows are unchecked before the choice mode is set to none, so no checked state carries
		// into the next edit session.
		for(int i=0; i<listView.getCount(); ++i) {
			listView.setItemChecked(i, false);
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		uncheckAllBox();
		setInEditVisible(false);
		if (adapter instanceof ArrayAdapter) {
			listView.setAdapter(adapter);
		} else {
			((BaseAdapter)adapter).notifyDataSetChanged();
		}
	}
	
	public void setHeight(int height) {
		// 不大于0时由原始高度代替
		if (height<=0) {
			height = originHeight;
		}
		curHeight = height;
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = height;
		this.setLayoutParams(params);
		// Heights below the original keep their space but hide the bar with INVISIBLE; with an
		// original of 48 and a height of 30 the bar is an invisible 30 px tall.
		if (height >= originHeight) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.INVISIBLE);
		}
	}
	
	public int getOriginHeight() {
		return originHeight;
	}
	
	public int getCurHeight() {
		return curHeight;
	}
	
	private CheckBox allSelectCheckBox;
	/**
	 * Raised just before this class changes the select-all checkbox itself; nothing in this class
	 * resets it.
	 */
	boolean changed = false;
	
	public void uncheckAllBox() {
		// The checkbox is looked up again, so this also works before setup has stored it.
		allSelectCheckBox = (CheckBox) findViewById(R.id.allselect_checkbox);
		if (allSelectCheckBox.isChecked()) {
			changed = true;
			allSelectCheckBox.setChecked(false);
		}
	}
	
	public void syncAllSelectState(ListView listView) {
		// set所有全选按钮的状态
		boolean checkedAll = true;
		// A position missing from the array reads as false, so every adapter row must be checked
		// explicitly; with 3 rows and only 0 and 2 checked the result is false, and an empty
		// adapter counts as all checked.
		SparseBooleanArray checkedPos = listView.getCheckedItemPositions();
		for(int i=0; i<adapter.getCount(); ++i) {
			if (!checkedPos.get(i)) {
				checkedAll = false;
			}
		}
		allSelectCheckBox = (CheckBox) findViewById(R.id.allselect_checkbox);
		// The checkbox is touched only when its state differs, so the changed flag is not raised
		// for no change.
		if (allSelectCheckBox.isChecked() != checkedAll) {
			changed = true;
			allSelectCheckBox.setChecked(checkedAll);
		}	
	}
}
