/*
 * Stores latitude and longitude in the "location_cache" preferences as the raw bits of each
 * double, since SharedPreferences has no double type; this keeps full precision where a float
 * would not. Unset values read as 0.0.
 */
package com.elnorex.phonelocation.interacter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last known coordinates, kept as doubles.
 */
public class CacheInteracter {
    private final SharedPreferences preferences;

    public CacheInteracter(Context context) {
        preferences = context.getSharedPreferences("location_cache", Context.MODE_PRIVATE);
    }

    public double getLatitude() {
        return Double.longBitsToDouble(preferences.getLong("latitude", Double.doubleToLongBits(0)));
    }

    public void setLatitude(double latitude) {
        // apply updates the in-memory copy at once and writes to disk later, so a read right after
        // sees the new value.
        preferences.edit().putLong("latitude", Double.doubleToLongBits(latitude)).apply();
    }

    public double getLongitude() {
        return Double.longBitsToDouble(preferences.getLong("longitude", Double.doubleToLongBits(0)));
    }

    public void setLongitude(double longitude) {
        preferences.edit().putLong("longitude", Double.doubleToLongBits(longitude)).apply();
    }
}
