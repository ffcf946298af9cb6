/*
 * Collects the list's checked rows when the toolbar's delete button is pressed and passes their
 * positions to the host's onDelete.
 */
package com.cf.xinmanhua.common;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The toolbar's delete button: hands the positions of the checked rows to the host.
 */
class DeleteClickListener implements View.OnClickListener {
    final ToolbarBatchEditView toolbar;
    final ListView listView;

    DeleteClickListener(ToolbarBatchEditView toolbar, ListView listView) {
        this.toolbar = toolbar;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Integer> positions = new ArrayList<Integer>();
        // The array can keep a position with value false after a row was unchecked, so only true
        // entries are collected.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Keys come out in ascending order: checks at rows 4 and 1 give the list [1, 4].
        for (int i = 0; i < checked.size(); ++i) {
            if (checked.valueAt(i)) {
                positions.add(checked.keyAt(i));
            }
        }
        toolbar.listener.onDelete(positions);
    }
}
