/*
 * Keeps every row of the toolbar's list in step with the select-all box, using the toolbar's
 * adapter for the row count and its changed flag to tell user taps from changes the toolbar made.
 */
package com.cf.xinmanhua.common;

import android.widget.CompoundButton;
import android.widget.ListView;

/**
 * The select-all checkbox: checks or unchecks every row. A change the toolbar made itself (flag
 * changed) only clears the flag.
 */
class AllSelectChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ToolbarBatchEditView toolbar;
    final ListView listView;

    AllSelectChangeListener(ToolbarBatchEditView toolbar, ListView listView) {
        this.toolbar = toolbar;
        this.listView = listView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the toolbar set the box itself, the flag is consumed and the rows are left alone;
        // otherwise a box state set for display would check or clear every row.
        if (toolbar.changed) {
            toolbar.changed = false;
            return;
        }
        // Walks the adapter's current count, so rows added after this pass are not checked by it.
        for (int i = 0; i < toolbar.adapter.getCount(); ++i) {
            listView.setItemChecked(i, isChecked);
        }
    }
}
