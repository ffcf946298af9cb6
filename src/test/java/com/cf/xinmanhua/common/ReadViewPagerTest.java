/*
 * Robolectric tests for ReadViewPager. One test scrolls smoothly to a page, driving computeScroll
 * by hand, and checks the scroll state and final offset. The same test then saves and restores the
 * current page through a Parcel. A second test checks that ItemOrderComparator sorts page infos by
 * position.
 */
package com.cf.xinmanhua.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class ReadViewPagerTest {

    /**
     * A five-page adapter whose page objects are the TextViews themselves, so isViewFromObject is
     * an identity check.
     */
    static class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText("page " + position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private static ReadViewPager pager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReadViewPager pager = new ReadViewPager(activity, null);
        pager.setAdapter(new Pages());
        // Attaching the pager to the activity and idling lets it lay out and get a width before
        // any scroll.
        activity.setContentView(pager);
        idle(0);
        return pager;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void turnsPagesResetsAtRestAndRestoresItsPage() {
        ReadViewPager pager = pager();
        // Smooth scroll to page 2; after one 16 ms frame the scroller is still moving, so the
        // state reads settling.
        pager.setCurrentItem(2, true);
        idle(16);
        // Robolectric draws no frames; computeScroll is what each drawn frame runs.
        pager.computeScroll();
        assertEquals(ViewPager.SCROLL_STATE_SETTLING, pager.scrollState);
        // After a second the scroll has finished, and the final computeScroll lands on exactly two
        // page widths. The state reads idle only after the looper runs once more.
        idle(1000);
        pager.computeScroll();
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
        idle(0);
        assertEquals(ViewPager.SCROLL_STATE_IDLE, pager.scrollState);

        // Round-trips the saved state through a Parcel so that its creator builds it back. It is
        // restored into a fresh pager before any adapter is set, and page 2 still applies once the
        // adapter arrives.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(pager.onSaveInstanceState(), 0);
        parcel.setDataPosition(0);
        Parcelable state = parcel.readParcelable(ReadViewPager.class.getClassLoader());
        assertTrue(state instanceof ReadViewPager.SavedState);
        ReadViewPager restored = new ReadViewPager(RuntimeEnvironment.getApplication(), null);
        restored.onRestoreInstanceState(state);
        restored.setAdapter(new Pages());
        assertEquals(2, restored.getCurrentItem());
    }

    @Test
    public void pagesAreOrderedByPosition() {
        ArrayList<ReadViewPager.ItemInfo> items = new ArrayList<ReadViewPager.ItemInfo>();
        for (int position : new int[] { 3, 0, 2 }) {
            ReadViewPager.ItemInfo item = new ReadViewPager.ItemInfo();
            item.position = position;
            items.add(item);
        }
        // Positions 3, 0 and 2 come out ascending.
        Collections.sort(items, new ItemOrderComparator());
        assertEquals(Arrays.asList(0, 2, 3), Arrays.asList(items.get(0).position, items.get(1).position,
                items.get(2).position));
    }
}
