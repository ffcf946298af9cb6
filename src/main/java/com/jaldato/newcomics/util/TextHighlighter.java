/*
 * Builds one spannable string from alternating text and colour entries and gives each piece a
 * foreground span over exactly its own range. It then sets the result on the TextView.
 */
package com.jaldato.newcomics.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text made of pieces in their own colours.
 */
public class TextHighlighter {
    /** textColourPairs alternates a piece of text and its "#RRGGBB" colour. */
    public static void highlight(TextView view, String[] textColourPairs) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The i + 1 bound drops an unpaired trailing entry: {"a", "#FF0000", "b"} appends only
        // "a".
        for (int i = 0; i + 1 < textColourPairs.length; i += 2) {
            int start = text.length();
            text.append(textColourPairs[i]);
            // The exclusive-exclusive flag keeps a span from growing onto text appended after it.
            // Color.parseColor throws IllegalArgumentException on a malformed colour.
            text.setSpan(new ForegroundColorSpan(Color.parseColor(textColourPairs[i + 1])), start,
                    text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }
}
