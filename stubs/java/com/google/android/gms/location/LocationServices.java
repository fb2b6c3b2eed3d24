package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Google Play services' location entry point, which cannot run here: it hands out a
 * FusedLocationProviderClient that answers from Android's own LocationManager.
 */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
