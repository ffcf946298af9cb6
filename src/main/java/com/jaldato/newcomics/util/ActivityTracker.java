/*
 * register appends without checking, so registering the same activity twice gives two entries.
 * References that have been cleared are never removed here.
 */
package com.jaldato.newcomics.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * The screens opened so far, oldest first; weak references, so a finished screen can go.
 */
public class ActivityTracker {
    static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static void register(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }
}
