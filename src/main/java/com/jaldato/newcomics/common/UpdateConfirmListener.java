/*
 * Adapts a dialog button click to a View click listener.
 */
package com.jaldato.newcomics.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** The update prompt's "update now" button: hands the button to the caller's click listener. */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final View.OnClickListener onConfirm;

    UpdateConfirmListener(View.OnClickListener onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getButton(which) returns the pressed button's view. The cast holds because CommonDialogs
        // builds an AlertDialog.
        onConfirm.onClick(((AlertDialog) dialog).getButton(which));
    }
}
