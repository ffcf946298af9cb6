/*
 * Orders ReadViewPager item records by ascending position; the subtraction is negative when lhs
 * comes first.
 */
package com.cf.xinmanhua.common;

import java.util.Comparator;

class ItemOrderComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareItems((ReadViewPager.ItemInfo) lhs, (ReadViewPager.ItemInfo) rhs);
    }

    public int compareItems(ReadViewPager.ItemInfo lhs, ReadViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
