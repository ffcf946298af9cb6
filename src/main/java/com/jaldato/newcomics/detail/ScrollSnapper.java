/*
 * Polls the DetailScrollView's position with delayed messages and keeps the last value it saw in
 * view.scrollY.
 */
package com.jaldato.newcomics.detail;

import android.os.Message;

import com.jaldato.newcomics.common.ActivityHelper;

/**
 * Follows a DetailScrollView after the finger is lifted: the look that the release sends always
 * looks again 20 ms later (the fling's first frame may not have come yet); from then on it looks
 * again every 20 ms, longer than a frame (about 16 ms), while the view still moves, and stops at
 * the first look that sees no movement. Each look reports the position to the view's listener.
 */
class ScrollSnapper extends ActivityHelper {
    final DetailScrollView view;

    ScrollSnapper(DetailScrollView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = view.getScrollY();
        // Example: the release sends what 0 at y 300 while scrollY is already 300, and it is still
        // rescheduled. At 20 ms y is 340, so it is rescheduled again. At 40 ms y is 340 and what
        // is 1, so it reports 340 and polling ends.
        if (view.scrollY != scrollY || msg.what == 0) {
            view.scrollY = scrollY;
            sendMessageDelayed(createMessage(1), 20L);
        }
        if (view.scrollListener != null) {
            view.scrollListener.onScroll(scrollY);
        }
    }
}
