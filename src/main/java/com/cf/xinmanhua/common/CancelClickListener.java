/*
 * Cancel button of the batch edit toolbar.
 */
package com.cf.xinmanhua.common;

import android.view.View;

/**
 * The toolbar's cancel button: leaves edit mode and tells the host.
 */
class CancelClickListener implements View.OnClickListener {
    final ToolbarBatchEditView toolbar;

    CancelClickListener(ToolbarBatchEditView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // Edit mode is left before the host is told, so onCancel already sees the toolbar out of
        // edit mode.
        toolbar.exitEditMode();
        toolbar.listener.onCancel();
    }
}
