package com.cf.xinmanhua.common;

class ResetScrollRunnable implements Runnable {
    final ReadViewPager pager;

    ResetScrollRunnable(ReadViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        // The scroll state is set to idle before the pager repopulates its pages.
        this.pager.setScrollState(ReadViewPager.SCROLL_STATE_IDLE);
        this.pager.populate();
    }
}
