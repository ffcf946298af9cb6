/*
 * Checks two ScrollView subclasses laid out as a 400 by 600 viewport over 2000 px of content, so
 * scrolling has room. ObservableScrollView must pass a scroll change to its scroll listener. On
 * touch-down it must call the action-down listener before the touch listener and remember the
 * touch y and the scroll offset of that moment. DetailScrollView must keep reporting its position
 * after the finger lifts while posted frames move it, and its last report must match the resting
 * position.
 */
package com.jaldato.newcomics.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.jaldato.newcomics.common.ObservableScrollView;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {

    /**
     * Exact measure and layout give the view a scroll range of 2000 - 600 = 1400 px; without
     * layout, scrollTo would have no room to move.
     */
    private static <T extends ScrollView> T laidOut(T view) {
        View content = new View(view.getContext());
        content.setMinimumHeight(2000);
        view.addView(content);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
        return view;
    }

    private static MotionEvent touch(int action, float y) {
        // x is fixed at 10 and both times at 0; only the action and y matter to these checks.
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void observableScrollViewReportsScrollTouchAndActionDown() {
        final ArrayList<String> seen = new ArrayList<String>();
        ObservableScrollView view = laidOut(new ObservableScrollView(RuntimeEnvironment.getApplication(), null));
        view.setOnCustomScrollChanged(new ObservableScrollView.OnCustomScrollChangedListener() {
            public boolean onCustomScroll(ObservableScrollView v, int x, int y, int oldx, int oldy) {
                seen.add("scroll " + oldy + ">" + y);
                return true;
            }
        });
        view.setOnCustomTouchEvent(new ObservableScrollView.OnCustomTouchListener() {
            public boolean onCustomTouch(MotionEvent ev) {
                seen.add("touch " + ev.getAction());
                return false;
            }
        });
        view.setOnActionDown(new ObservableScrollView.OnActionDownListener() {
            public void onActionDown(MotionEvent ev) {
                seen.add("down");
            }
        });
        // Scrolling before the touch gives the view a nonzero offset to capture on touch-down.
        view.scrollTo(0, 100);
        assertFalse(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50)));
        assertEquals(Arrays.asList("scroll 0>100", "down", "touch 0"), seen);
        // The y of the down event, 50, and the offset of 100 reached before it.
        assertEquals(50f, view.getTouchDownY(), 0f);
        assertEquals(100f, view.getScrollYWithActionDown(), 0f);
    }

    @Test
    public void detailScrollViewReportsItsPositionUntilAFlingRests() {
        final ArrayList<Integer> seen = new ArrayList<Integer>();
        final DetailScrollView view = laidOut(new DetailScrollView(RuntimeEnvironment.getApplication(), null));
        view.setOnScrollListener(new DetailScrollView.OnScrollListener() {
            public void onScroll(int scrollY) {
                seen.add(scrollY);
            }
        });
        // 700 lies inside the 1400 px range, leaving room for the steps below.
        view.scrollTo(0, 700);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300));
        Handler frames = new Handler(Looper.getMainLooper());
        // Stands in for a fling coming to rest: ten 30 px steps, the first at 8 ms and then every
        // 16 ms. The last step runs at 152 ms and leaves the view at 700 - 300 = 400.
        for (int k = 1; k <= 10; k++) {
            final int y = 700 - 30 * k;
            frames.postDelayed(new Runnable() {
                public void run() {
                    view.scrollTo(0, y);
                }
            }, 8 + 16 * (k - 1));
        }
        // Idling 400 ms runs every step plus anything the view posts in that window, and the last
        // reported position must be 400.
        idle(400);
        assertEquals(Integer.valueOf(400), seen.get(seen.size() - 1));
    }
}
