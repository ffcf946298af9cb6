/*
 * A vertical layout with a top view, an indicator and a ViewPager that scrolls itself between 0
 * and the top view's height, so the top view slides out of sight and the indicator sticks at the
 * top. Touches pass through three stages. dispatchTouchEvent restarts a gesture as a fresh DOWN
 * when control should move between this layout and the current page's inner ScrollView or
 * ListView. onInterceptTouchEvent then claims the gesture past the touch slop, and onTouchEvent
 * scrolls or flings the layout, handing the gesture back to the inner view once the top is fully
 * hidden. Every scroll is clamped in scrollTo, which reports progress to the optional listener.
 */
package com.cf.xinmanhua.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.cf.xinmanhua.R;

public class StickyNavLayout extends LinearLayout {
    /**
     * True once a move passes the touch slop in this gesture; cleared on UP and CANCEL, and it
     * gates scrolling in onTouchEvent.
     */
    private boolean isDragging;
    /**
     * Last Y seen by dispatchTouchEvent and used only for its redirect direction, kept apart from
     * lastTouchY, which onInterceptTouchEvent and onTouchEvent measure from.
     */
    private float prevY;
    private OverScroller scroller;
    /**
     * True only while scrollY equals topHeight; set in scrollTo.
     */
    private boolean isTopHidden = false;
    private View topView;
    private View indicator;
    private ViewPager viewPager;
    /**
     * Scrolling child of the pager's current page, found by id; it is null or stale when the page
     * has none, and then no branch below matches.
     */
    private ViewGroup innerScrollView;
    private int touchSlop;
    /**
     * Largest scroll distance, the top view's measured height; it stays 0 until onSizeChanged, so
     * every scroll clamps to 0 before then.
     */
    private int topHeight;
    private OnTopViewScrollListener scrollListener;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity, minFlingVelocity;
    /**
     * Blocks a second redirect within one gesture. It is not cleared on DOWN, only when a move
     * past the slop is not intercepted or when onTouchEvent hands the gesture back at full hide.
     */
    private boolean hasRedirectedTouch = false;

    public interface OnTopViewScrollListener {
        public void onScrollChanged(float progress, boolean isTopHidden);
    }

    public void setOnTopViewScrollListener(OnTopViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Only the XML-inflation constructor exists; touch slop and fling limits come from the
     * device's ViewConfiguration.
     */
    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Requires children with the three stickynavlayout ids, and the pager id must be a ViewPager
     * or inflation fails with a RuntimeException.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.stickynavlayout_topview);
        indicator = findViewById(R.id.stickynavlayout_indicator);
        View view = findViewById(R.id.stickynavlayout_viewpager);
        if (!(view instanceof ViewPager)) {
            throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }
        viewPager = (ViewPager) view;
    }

    /**
     * Sizes the pager to the layout height minus the indicator, so once the layout has scrolled by
     * topHeight the indicator and pager fill the view exactly.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = getMeasuredHeight() - indicator.getMeasuredHeight();
        viewPager.setLayoutParams(params);
    }

    /**
     * topHeight is read only when this layout's own size changes, not when the top view alone
     * resizes.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        topHeight = topView.getMeasuredHeight();
    }

    /**
     * Watches moves so that when control should pass between this layout and the inner view, the
     * current gesture is cancelled and replayed as a new DOWN that onInterceptTouchEvent can then
     * claim.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int actionCode = ev.getAction() & MotionEvent.ACTION_MASK;
        float curY = ev.getY();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = curY;
                prevY = curY;
                break;

            case MotionEvent.ACTION_MOVE:
                final float dy = curY - prevY;
                getCurrentScrollView();

                if (innerScrollView instanceof ScrollView) {
                    // Top still showing and the finger moving up (dy < 0): the ScrollView's
                    // gesture is cancelled through this same method, and a copy sent as DOWN
                    // restarts it; the original move is not passed on.
                    if (!hasRedirectedTouch && !isTopHidden && dy < 0) {
                        hasRedirectedTouch = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        // The copy is taken after the action is set to CANCEL but is switched to
                        // DOWN before dispatch, and it is recycled once handled.
                        MotionEvent e2 = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        e2.setAction(MotionEvent.ACTION_DOWN);
                        boolean handled = dispatchTouchEvent(e2);
                        e2.recycle();
                        return handled;
                    } else if (!hasRedirectedTouch && innerScrollView.getScrollY() == 0 && dy > 0) {
                        hasRedirectedTouch = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent e2 = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        e2.setAction(MotionEvent.ACTION_DOWN);
                        boolean handled = dispatchTouchEvent(e2);
                        e2.recycle();
                        return handled;
                    }
                } else if (innerScrollView instanceof ListView) {
                    ListView listView = (ListView) innerScrollView;
                    if (!hasRedirectedTouch && !isTopHidden && dy < 0) {
                        hasRedirectedTouch = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent e2 = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        e2.setAction(MotionEvent.ACTION_DOWN);
                        boolean handled = dispatchTouchEvent(e2);
                        e2.recycle();
                        return handled;
                    } else if (listView.getFirstVisiblePosition() == 0) {
                        View firstView = listView.getChildAt(0);
                        if (!hasRedirectedTouch && (firstView != null && firstView.getTop() == listView.getPaddingTop()) && dy > 0) {
                            hasRedirectedTouch = true;
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent e2 = MotionEvent.obtain(ev);
                            dispatchTouchEvent(ev);
                            e2.setAction(MotionEvent.ACTION_DOWN);
                            boolean handled = dispatchTouchEvent(e2);
                            e2.recycle();
                            return handled;
                        }
                    }
                }
                // prevY moves on only when no redirect happened on this move.
                prevY = curY;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes the gesture from the children once a move passes the slop in a direction this layout
     * should handle, feeding the velocity tracker from that event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int actionCode = e.getAction() & MotionEvent.ACTION_MASK;
        float curY = e.getY();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = curY;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                // lastTouchY is set on DOWN and changes here only when intercepting, so dy is
                // measured from where the gesture started.
                final float dy = curY - lastTouchY;
                getCurrentScrollView();

                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;

                    if (innerScrollView instanceof ScrollView) {
                        // Top showing and the finger moving up, so this layout scrolls first;
                        // returning true sends the rest of the gesture to onTouchEvent.
                        if (!isTopHidden && dy < 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(e);
                            lastTouchY = curY;
                            hasRedirectedTouch = true;
                            return true;
                        } else if (innerScrollView.getScrollY() == 0 && dy > 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(e);
                            lastTouchY = curY;
                            hasRedirectedTouch = true;
                            return true;
                        }
                    } else if (innerScrollView instanceof ListView) {
                        ListView listView = (ListView) innerScrollView;
                        if (!isTopHidden && dy < 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(e);
                            lastTouchY = curY;
                            hasRedirectedTouch = true;
                            return true;
                        } else if (listView.getFirstVisiblePosition() == 0) {
                            View view = listView.getChildAt(0);
                            // && binds before ||, so an empty list is intercepted in either
                            // direction, while a non-empty list at its top is intercepted only for
                            // downward moves.
                            if ((view != null && view.getTop() == listView.getPaddingTop()) && dy > 0 || listView.getChildCount() == 0) {
                                ensureVelocityTracker();
                                velocityTracker.addMovement(e);
                                lastTouchY = curY;
                                hasRedirectedTouch = true;
                                return true;
                            }
                        }
                    }
                    // Past the slop but not intercepted, so the inner view keeps the gesture and a
                    // later dispatch may redirect again.
                    hasRedirectedTouch = false;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Takes the page view from the adapter's instantiateItem for the current item, which assumes
     * that call returns a View; with no adapter or a null page the previous innerScrollView is
     * kept.
     */
    private void getCurrentScrollView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (null != adapter) {
            View page = (View) adapter.instantiateItem(viewPager, currentItem);
            if (null != page) {
                innerScrollView = (ViewGroup) page.findViewById(R.id.stickynavlayout_innerscrollview);
            }
        }
    }

    /**
     * Scrolls the layout by finger moves, flings it on release, and returns the gesture to the
     * inner view once the top is fully hidden.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        float curY = event.getY();
        switch (actionMasked) {
            // DOWN stops any running fling so the finger catches the layout where it is.
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                lastTouchY = curY;
                return true;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                releaseVelocityTracker();
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity in pixels per second, capped at the device maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // The sign is flipped because an upward finger gives negative velocity while
                    // the scroll must grow; for example -3000 flings toward topHeight at 3000.
                    flingTopView(-velocityY);
                }
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                float dy = curY - lastTouchY;
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // A finger moving up 20 px (dy = -20) scrolls by +20, hiding more of the top;
                    // scrollBy goes through the clamping scrollTo below.
                    scrollBy(0, (int) -dy);
                    // At full hide a further upward move is turned into a DOWN and dispatched
                    // again, so the inner view starts a fresh gesture and goes on scrolling its
                    // own content.
                    if (getScrollY() == topHeight) {
                        if (dy < 0) {
                            event.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(event);
                            hasRedirectedTouch = false;
                        }
                    }
                }
                lastTouchY = curY;
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);

    }

    /**
     * Flings only vertically, between 0 and topHeight; invalidate starts the computeScroll frames
     * that apply each step.
     */
    public void flingTopView(int velocityY) {
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topHeight);
        invalidate();
    }

    /**
     * Every scroll path ends here and clamps y to [0, topHeight]. The listener is called even when
     * y did not change, with progress scrollY / topHeight, for example 100 / 400 = 0.25.
     */
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > topHeight) {
            y = topHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        isTopHidden = getScrollY() == topHeight;
        if (scrollListener != null) {
            scrollListener.onScrollChanged((float) getScrollY() / topHeight, isTopHidden);
        }
    }

    /**
     * Each frame applies the scroller's current Y and posts another invalidate while the fling is
     * still running.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Clears and recycles the tracker, then drops it so the next gesture obtains a new one.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

}
