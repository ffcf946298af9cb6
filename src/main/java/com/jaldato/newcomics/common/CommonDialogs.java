package com.jaldato.newcomics.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's simple dialogs.
 */
public class CommonDialogs {
    /** A dialog with a title, a message and an OK button. */
    public static void showTip(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
