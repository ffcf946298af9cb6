/*
 * Builds ReadViewPager saved states during unparceling: createFromParcel rebuilds one from a
 * Parcel using the given class loader, and newArray allocates a SavedState array of the requested
 * size rather than a plain Object array.
 */
package com.cf.xinmanhua.common;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return this.newSavedState(parcel, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newSavedStateArray(size);
    }

    public ReadViewPager.SavedState newSavedState(Parcel parcel, ClassLoader loader) {
        return new ReadViewPager.SavedState(parcel, loader);
    }

    public ReadViewPager.SavedState[] newSavedStateArray(int size) {
        return new ReadViewPager.SavedState[size];
    }
}
