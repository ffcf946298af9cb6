/*
 * Wraps Handler on the main looper, so messages and delayed tasks run on the UI thread whichever
 * thread posts them.
 */
package com.jaldato.newcomics.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on the main thread for a screen's messages and delayed tasks.
 */
public class ActivityHelper extends Handler {
    public ActivityHelper() {
        super(Looper.getMainLooper());
    }

    public ActivityHelper(Handler.Callback callback) {
        // The callback sees messages first. When it returns false, handleMessage sees them too.
        super(Looper.getMainLooper(), callback);
    }

    public Message createMessage(int what) {
        // obtainMessage takes a pooled message and sets this handler as its target, so
        // sendToTarget delivers it here.
        return obtainMessage(what);
    }

    public void postDelayedTask(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    /** Drops the pending messages and tasks of the token, all of them for null. */
    public void clear(Object token) {
        removeCallbacksAndMessages(token);
    }
}
