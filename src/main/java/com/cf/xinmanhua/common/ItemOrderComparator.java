package com.cf.xinmanhua.common;

import java.util.Comparator;

class ItemOrderComparator implements Comparator {
    @Override
    public int compare(Object x0, Object x1) {
        // Raw Comparator: arguments that are not ItemInfo throw ClassCastException.
        return this.compareItems((ReadViewPager.ItemInfo) x0, (ReadViewPager.ItemInfo) x1);
    }

    public int compareItems(ReadViewPager.ItemInfo lhs, ReadViewPager.ItemInfo rhs) {
        // Ascending by position.
        return lhs.position - rhs.position;
    }
}
