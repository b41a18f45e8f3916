/*
 * Launcher activity that hosts RideHistoryFragment in the content view. It receives ride clicks as
 * RideHistoryAdapter.Callbacks and forwards each one as an analytics event.
 */
package com.lantara.android.template;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lantara.android.sdk.model.temp.RiderRide;
import com.lantara.android.shared.analytics.AnalyticsHelper;

/**
 * The launcher: shows the rider's ride history and tracks the ride that is picked.
 */
public class MainActivity extends AppCompatActivity implements RideHistoryAdapter.Callbacks {

    public static final String EVENT_RIDE_SELECTED = "Ride Selected";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RideHistoryFragment())
                    .commit();
        }
    }

    @Override
    public void onRideClicked(RiderRide ride) {
        AnalyticsHelper analytics = AnalyticsHelper.Companion.getInstance();
        // getDefaultProperties yields a ride_id entry; for example, ride "r9" gives ride_id "r9",
        // as AnalyticsTest checks.
        analytics.track(this, EVENT_RIDE_SELECTED, analytics.getDefaultProperties(this, ride));
    }
}
