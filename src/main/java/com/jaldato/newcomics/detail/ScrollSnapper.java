package com.jaldato.newcomics.detail;

import android.os.Message;

import com.jaldato.newcomics.common.ActivityHelper;

/**
 * Follows a DetailScrollView after the finger is lifted: while the view still moves it looks
 * again every 20 ms, longer than a frame (about 16 ms), and each time it reports the position to
 * the view's listener.
 */
class ScrollSnapper extends ActivityHelper {
    final DetailScrollView view;

    ScrollSnapper(DetailScrollView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = view.getScrollY();
        if (view.scrollY != scrollY) {
            view.scrollY = scrollY;
            sendMessageDelayed(obtainMessage(), 20L);
        }
        if (view.scrollListener != null) {
            view.scrollListener.onScroll(scrollY);
        }
    }
}
