/*
 * Forwards to the shared ImageOptions.imageLoader with ImageOptions.defaultOptions, so every
 * caller gets the same display options.
 */
package com.jaldato.newcomics.image;

import android.widget.ImageView;

import com.jaldato.newcomics.ImageOptions;

/**
 * Shows the image of a URL in a view with the default options.
 */
public class ImageDisplayer {
    public static void display(ImageView view, String url) {
        ImageOptions.imageLoader.displayImage(url, view, ImageOptions.defaultOptions);
    }
}
