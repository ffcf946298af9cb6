/*
 * Builds AlertDialogs and shows them at once, so the caller's context must be able to host a
 * dialog.
 */
package com.jaldato.newcomics.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.cf.xinmanhua.R;

/**
 * The app's simple dialogs.
 */
public class CommonDialogs {
    /** A dialog with a title, a message and an OK button. */
    public static void showTip(Context context, String title, String message) {
        // A null button listener makes OK simply dismiss the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The update prompt: the change log, "update now" (runs onConfirm) and "later". */
    public static void showUpdateDialog(Context context, View.OnClickListener onConfirm, String changeLog) {
        // "Later" dismisses with no action. Only "update now" reaches onConfirm, through
        // UpdateConfirmListener, which passes the pressed button's view.
        new AlertDialog.Builder(context).setTitle(R.string.update_title).setMessage(changeLog)
                .setPositiveButton(R.string.update_now, new UpdateConfirmListener(onConfirm))
                .setNegativeButton(R.string.update_later, null).show();
    }
}
