package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Google Play services' fused location client, which cannot run here. It answers from
 * Android's LocationManager: GPS for high accuracy, else the network provider.
 */
public class FusedLocationProviderClient {

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Completes with the provider's last known fix, or else with its next one.
     */
    @SuppressLint("MissingPermission")
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        String provider = priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        TaskCompletionSource<Location> result = new TaskCompletionSource<>(token);
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            result.trySetResult(last);
            return result.getTask();
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationManager.removeUpdates(this);
                result.trySetResult(location);
            }
        };
        token.onCanceledRequested(() -> locationManager.removeUpdates(listener));
        locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        return result.getTask();
    }
}
