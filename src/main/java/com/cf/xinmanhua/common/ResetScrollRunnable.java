package com.cf.xinmanhua.common;

class ResetScrollRunnable implements Runnable {
    final ReadViewPager pager;

    ResetScrollRunnable(ReadViewPager self) {
        this.pager = self;
    }

    @Override
    public void run() {
        // The scroll state is set to 0 before the pager repopulates its pages.
        this.pager.setScrollState(0);
        this.pager.populate();
    }
}
