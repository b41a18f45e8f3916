/*
 * Robolectric tests of the analytics fan-out. Firebase's static getInstance is replaced so its
 * calls land on a mock, while Segment runs for real and its queue is read back through
 * AppTestSupport. The tests cover one pass through AnalyticsHelper to both services, Firebase
 * rejecting a Long property, Segment dropping dev-package and keyless events, and the ride_id
 * default properties. tearDown undoes the static mock and resets the shared helper, so services do
 * not pile up across tests.
 */
package com.lantara.android.shared.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lantara.android.sdk.model.Company;
import com.lantara.android.sdk.model.Ride;
import com.lantara.android.sdk.model.User;
import com.lantara.android.shared.R;
import com.lantara.android.template.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    private final com.google.firebase.analytics.FirebaseAnalytics firebase = mock(com.google.firebase.analytics.FirebaseAnalytics.class);
    private MockedStatic<com.google.firebase.analytics.FirebaseAnalytics> firebaseStatics;

    @Before
    public void setUp() throws Exception {
        // Granted before any service initializes, because the Segment path runs for real here.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        firebaseStatics = mockStatic(com.google.firebase.analytics.FirebaseAnalytics.class);
        // any() matches every Context, so each FirebaseAnalytics.getInstance call returns the
        // mock.
        firebaseStatics.when(() -> com.google.firebase.analytics.FirebaseAnalytics.getInstance(any())).thenReturn(firebase);
    }

    @After
    public void tearDown() throws Exception {
        // Closing restores the real static method. An unclosed MockedStatic would leak into later
        // tests on this thread.
        firebaseStatics.close();
        // Without this reset, the singleton would keep this test's services and repeat every call
        // in the next test.
        AppTestSupport.resetAnalytics();
    }

    @Test
    public void everyCallReachesFirebaseAndSegment() throws Exception {
        AnalyticsHelper helper = AnalyticsHelper.Companion.getInstance();
        helper.addAnalyticsService(new FirebaseAnalytics());
        helper.addAnalyticsService(new SegmentAnalytics(app.getString(R.string.segment_apikey)));
        // Runs after both services are added, so each is initialized before the set and track
        // calls below.
        helper.initialize(app);
        helper.setUser(app, gson.fromJson("{id:'u1', firstName:'Ann', email:'ann@example.com'}", User.class));
        helper.setGroup(app, gson.fromJson("{id:'c1'}", Company.class));
        helper.track(app, "Ride Requested");
        helper.track(app, "Ride Rated", Collections.singletonMap("stars", 5));

        // Firebase receives the user id directly. The first name and the group id become user
        // properties named first_name and group_id.
        verify(firebase).setUserId("u1");
        verify(firebase).setUserProperty("first_name", "Ann");
        verify(firebase).setUserProperty("group_id", "c1");
        // Event names arrive lowercased with underscores, so "Ride Requested" becomes
        // "ride_requested". A track without properties passes a null bundle.
        verify(firebase).logEvent("ride_requested", null);
        ArgumentCaptor<Bundle> bundle = ArgumentCaptor.forClass(Bundle.class);
        verify(firebase).logEvent(eq("ride_rated"), bundle.capture());
        // The Integer 5 must land in the bundle as an int.
        assertEquals(5, bundle.getValue().getInt("stars"));

        // Segment queues asynchronously, so the test waits until the last tracked event appears
        // before reading.
        AppTestSupport.waitForSegment(app, "Ride Rated");
        String queued = AppTestSupport.segmentQueue(app);
        // Passing the whole queue as the message shows its contents if the check fails.
        assertTrue(queued, queued.contains("\"userId\":\"u1\"") && queued.contains("\"groupId\":\"c1\"")
                && queued.contains("\"event\":\"Ride Requested\"") && queued.contains("\"stars\":5"));
    }

    @Test
    public void firebaseRefusesAPropertyTypeItDoesNotTake() {
        FirebaseAnalytics analytics = new FirebaseAnalytics();
        analytics.initialize(app);
        assertThrows(IllegalArgumentException.class,
                () -> analytics.track(app, "Ride Rated", Collections.singletonMap("at", 5L)));
    }

    @Test
    public void segmentSkipsDevPackagesAndAnEmptyKey() throws Exception {
        SegmentAnalytics segment = new SegmentAnalytics(app.getString(R.string.segment_apikey));
        segment.initialize(app);
        Context dev = mock(Context.class);
        // The ".dev" suffix makes this a dev package, so its event must be dropped.
        when(dev.getPackageName()).thenReturn(app.getPackageName() + ".dev");
        segment.track(dev, "Dev Event");
        Context noKey = mock(Context.class);
        when(noKey.getPackageName()).thenReturn(app.getPackageName());
        // This context reports an empty API key, so its event must be dropped as well.
        when(noKey.getString(R.string.segment_apikey)).thenReturn("");
        segment.track(noKey, "No Key Event");
        // Tracked last through the real app, so once it is queued the two skipped events had their
        // chance and must be absent.
        segment.track(app, "Sentinel");

        AppTestSupport.waitForSegment(app, "Sentinel");
        String queued = AppTestSupport.segmentQueue(app);
        assertFalse(queued, queued.contains("Dev Event") || queued.contains("No Key Event"));
    }

    @Test
    public void defaultPropertiesCarryTheRideId() {
        AnalyticsHelper helper = AnalyticsHelper.Companion.getInstance();
        assertEquals(Collections.singletonMap("ride_id", "r9"), helper.getDefaultProperties(app, gson.fromJson("{id:'r9'}", Ride.class)));
        // A null ride still yields the ride_id key, with an empty value rather than no entry.
        assertEquals(Collections.singletonMap("ride_id", ""), helper.getDefaultProperties(app, (Ride) null));
    }
}
