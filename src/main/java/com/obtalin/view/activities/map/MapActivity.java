/*
 * Activity showing an osmdroid map at a set starting centre and zoom 7. A confirmed single tap
 * moves one reusable Marker to the tapped point. The confirm button returns the marker's
 * coordinates as double extras with RESULT_OK and finishes. A point counts as chosen only once the
 * marker is among the map overlays, which select adds on the first tap.
 */
package com.obtalin.view.activities.map;

import android.content.Intent;
import android.os.Bundle;

import com.obtalin.R;
import com.obtalin.view.activities.BaseActivity;

import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;

/**
 * Lets the user tap the place of the landfill on a map and confirm it; the point goes back to the
 * caller as the LATITUDE and LONGITUDE extras.
 */
public class MapActivity extends BaseActivity {

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    private MapView map;
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid sends this value as its user agent when it downloads tiles, so it is set before
        // the map view is inflated.
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_map);
        map = findViewById(R.id.map);
        map.setMultiTouchControls(true);
        map.getController().setZoom(7.0);
        map.getController().setCenter(new GeoPoint(44.0, 20.9));
        marker = new Marker(map);
        map.getOverlays().add(new MapEventsOverlay(new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint point) {
                select(point);
                return true;
            }

            @Override
            public boolean longPressHelper(GeoPoint point) {
                // Returning false leaves long presses unhandled, so they choose no point.
                return false;
            }
        }));
        findViewById(R.id.map_confirm).setOnClickListener(v -> {
            // Before the first tap the marker is not on the map, so the button does nothing and
            // the caller gets no result yet.
            if (map.getOverlays().contains(marker)) {
                setResult(RESULT_OK, new Intent()
                        .putExtra(LATITUDE, marker.getPosition().getLatitude())
                        .putExtra(LONGITUDE, marker.getPosition().getLongitude()));
                finish();
            }
        });
    }

    private void select(GeoPoint point) {
        marker.setPosition(point);
        if (!map.getOverlays().contains(marker)) {
            map.getOverlays().add(marker);
        }
        map.invalidate();
    }
}
