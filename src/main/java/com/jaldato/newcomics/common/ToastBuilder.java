/*
 * Creates the Toast with its text and duration at construction. Only at show time, and only when
 * asked, does it replace the Toast's view with a TextView carrying an icon.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an optional icon beside its text.
 */
public class ToastBuilder {
    private final Context context;
    private final String text;
    private final Toast toast;

    private ToastBuilder(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.toast = Toast.makeText(context, text, duration);
    }

    public static ToastBuilder make(Context context, String text, int duration) {
        return new ToastBuilder(context, text, duration);
    }

    /** Shows the toast, with the icon when withIcon is true. */
    public void show(boolean withIcon, int iconResId) {
        if (withIcon) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            // The background is one fixed ARGB int in code, not a resource.
            view.setBackgroundColor(0xCC323232);
            // Padding is in pixels, so its size on screen varies with display density.
            view.setPadding(24, 16, 24, 16);
            view.setCompoundDrawablePadding(12);
            // Places the icon left of the text. The other three positions take 0 for none.
            view.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            toast.setView(view);
        }
        toast.show();
    }
}
