/*
 * Application start-up: registers notification channels, then adds Firebase and Segment to the
 * shared AnalyticsHelper and initializes it. All of this runs before any activity starts.
 */
package com.lantara.android.template;

import android.app.Application;

import com.lantara.android.shared.analytics.AnalyticsHelper;
import com.lantara.android.shared.analytics.FirebaseAnalytics;
import com.lantara.android.shared.analytics.SegmentAnalytics;
import com.lantara.android.template.utils.NotificationChannelsHelper;

/**
 * Creates the notification channels and sets the analytics services going.
 */
public class TemplateApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationChannelsHelper.Companion.createNotificationChannels(this);

        AnalyticsHelper analytics = AnalyticsHelper.Companion.getInstance();
        analytics.addAnalyticsService(new FirebaseAnalytics());
        analytics.addAnalyticsService(new SegmentAnalytics(getString(com.lantara.android.shared.R.string.segment_apikey)));
        // Called after both services are added, so the initialize fan-out reaches each of them.
        analytics.initialize(this);
    }
}
