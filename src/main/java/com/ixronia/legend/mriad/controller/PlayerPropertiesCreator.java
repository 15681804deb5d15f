package com.ixronia.legend.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for LegendController.PlayerProperties: rebuilds an instance through its
 * Parcel constructor and allocates typed arrays of the requested size.
 */
final class PlayerPropertiesCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new LegendController.PlayerProperties[size];
    }
    
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new LegendController.PlayerProperties(parcel);
    }
}
