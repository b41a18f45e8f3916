/*
 * Robolectric tests of FusedLocationProvider and LocationSettingsManager against mocked Play
 * services clients. They check that the last location passes straight through and that updates
 * need both location permissions. All subscribers must share one client request until the last one
 * cancels. A settings check must report true, false while starting a resolution, or plain false.
 * Task results reach listeners on the main looper, so each test idles it before asserting.
 */
package com.lantara.android.shared.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * RETURNS_MOCKS makes unstubbed calls return mock Tasks instead of null, so the provider can
     * attach listeners without crashing.
     */
    private final FusedLocationProviderClient client = mock(FusedLocationProviderClient.class, RETURNS_MOCKS);

    private static Location location(double lat, double lng) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void lastLocationComesFromTheClient() {
        Location last = location(40.7, -74.0);
        when(client.getLastLocation()).thenReturn(Tasks.forResult(last));
        List<Location> got = new ArrayList<>();
        new FusedLocationProvider(activity, client).getLastLocation(location -> { got.add(location); return Unit.INSTANCE; });
        // Idling runs the pending Task listener that delivers the location.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(last, got.get(0));
    }

    @Test
    public void updatesNeedBothPermissionsAndReachEverySubscriberUntilTheLastCancels() {
        FusedLocationProvider provider = new FusedLocationProvider(activity, client);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        provider.requestUpdates((lat, lng) -> Unit.INSTANCE);
        // With only fine location granted, no client request may be made.
        verify(client, never()).requestLocationUpdates(any(LocationRequest.class), any(LocationCallback.class), (Looper) isNull());

        // A fresh provider is built after coarse is also granted, so both permissions now hold.
        provider = new FusedLocationProvider(activity, client);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> got = new ArrayList<>();
        Function2<Double, Double, Unit> first = (lat, lng) -> { got.add("first " + lat + "," + lng); return Unit.INSTANCE; };
        Function2<Double, Double, Unit> second = (lat, lng) -> { got.add("second " + lat + "," + lng); return Unit.INSTANCE; };
        FusedLocationProvider updating = provider;
        // This callback cancels itself during delivery, checking that removal mid-dispatch does
        // not disturb the other subscribers.
        Function2<Double, Double, Unit> once = new Function2<Double, Double, Unit>() {
            @Override
            public Unit invoke(Double lat, Double lng) {
                got.add("once");
                updating.cancelUpdates(this);
                return Unit.INSTANCE;
            }
        };
        provider.requestUpdates(first);
        provider.requestUpdates(second);
        provider.requestUpdates(once);
        ArgumentCaptor<LocationCallback> callback = ArgumentCaptor.forClass(LocationCallback.class);
        // Three subscriptions must produce exactly one client request, using the provider's
        // LocationRequest and a null looper.
        verify(client, times(1)).requestLocationUpdates(eq(provider.getLocationRequest()), callback.capture(), (Looper) isNull());

        callback.getValue().onLocationResult(LocationResult.create(Collections.singletonList(location(1.5, 2.5))));
        // Callbacks run in registration order. "once" runs a single time and then unsubscribes
        // itself.
        assertEquals(List.of("first 1.5,2.5", "second 1.5,2.5", "once"), got);
        provider.cancelUpdates(first);
        // second is still subscribed, so the client subscription must stay.
        verify(client, never()).removeLocationUpdates(callback.getValue());
        provider.cancelUpdates(second);
        // With once already gone, cancelling second empties the list, so the shared client
        // callback must be removed.
        verify(client).removeLocationUpdates(callback.getValue());
    }

    @Test
    public void settingsCheckReportsAndStartsTheResolution() throws Exception {
        SettingsClient settings = mock(SettingsClient.class);
        LocationSettingsManager manager = new LocationSettingsManager(activity, LocationRequest.create(), settings);
        List<Boolean> got = new ArrayList<>();
        ResolvableApiException resolvable = mock(ResolvableApiException.class);
        // Consecutive calls return success, then a resolvable failure, then a plain ApiException.
        when(settings.checkLocationSettings(any())).thenReturn(Tasks.forResult(null),
                Tasks.forException(resolvable), Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR)));

        for (int i = 0; i < 3; i++) {
            manager.checkLocationSettings(activity, enabled -> { got.add(enabled); return Unit.INSTANCE; });
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Success reports true; both failures report false.
        assertEquals(List.of(true, false, false), got);
        // Only the resolvable failure starts a resolution, once, with the activity and
        // REQUEST_CHECK_SETTINGS.
        verify(resolvable, times(1)).startResolutionForResult(activity, LocationSettingsManager.REQUEST_CHECK_SETTINGS);
    }
}
