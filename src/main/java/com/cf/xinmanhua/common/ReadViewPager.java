/*
 * Wraps ViewPager so the reader can tell when page movement has stopped: onPageScrolled marks the
 * pager settling while any page is offset and posts the shared reset runnable once the offset
 * reaches 0. Saved state is wrapped in this class's own SavedState, which only carries the
 * ViewPager's state inside.
 */
package com.cf.xinmanhua.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The reader's pager: support-v4's ViewPager with a scroll state of its own that is reset, and the
 * pages laid out again, once a scroll has come to rest, and a saved state of its own around the
 * pager's.
 */
public class ReadViewPager extends ViewPager {
    /**
     * One runnable object serves every post, so each post only queues another run of the same
     * reset.
     */
    private final ResetScrollRunnable endScrollRunnable = new ResetScrollRunnable(this);
    /**
     * Kept here rather than read from ViewPager; it starts idle and turns settling while a page is
     * offset.
     */
    int scrollState = SCROLL_STATE_IDLE;

    public ReadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A page by its position. */
    static class ItemInfo {
        int position;
    }

    void setScrollState(int newState) {
        scrollState = newState;
    }

    /** The pager fills in its pages again on the next layout pass. */
    void populate() {
        requestLayout();
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // The pages move until none is offset any more; the reset runs once that step is done.
        if (offsetPixels != 0) {
            setScrollState(SCROLL_STATE_SETTLING);
        } else if (scrollState != SCROLL_STATE_IDLE) {
            // Posted rather than run here, so the reset happens after the current scroll callback
            // has returned.
            post(endScrollRunnable);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The ViewPager's state goes inside so it is restored with this pager.
        return new SavedState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be this class's SavedState; only the inner state is passed on to
        // ViewPager.
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
    }

    /** The saved state: the ViewPager's own (current page, adapter state) inside. */
    public static class SavedState extends View.BaseSavedState {
        /**
         * Parcelable needs this public static CREATOR; ParcelableCompat wraps a creator that also
         * receives a class loader.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Used when reading the state back from a parcel with the given class loader.
         */
        SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
        }
    }
}
