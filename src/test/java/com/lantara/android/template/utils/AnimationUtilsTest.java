/*
 * Checks AnimationUtils' marker animations on a mocked Marker: each test stubs the start position
 * or rotation, starts an animation, advances Robolectric's main looper so its frames run, then
 * reads back through captors what the animation set. interpolateRotation is checked directly with
 * fixed numbers.
 */
package com.lantara.android.template.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Marker needs Play services, which Robolectric lacks: it is stood in. */
@RunWith(RobolectricTestRunner.class)
public class AnimationUtilsTest {

    private final Marker marker = mock(Marker.class);

    private LatLng lastPosition() {
        ArgumentCaptor<LatLng> positions = ArgumentCaptor.forClass(LatLng.class);
        verify(marker, atLeastOnce()).setPosition(positions.capture());
        List<LatLng> all = positions.getAllValues();
        // Captured calls keep their order, so the last one is where the animation left the marker.
        return all.get(all.size() - 1);
    }

    @Test
    public void markerReachesTheTargetByTheEnd() {
        when(marker.getPosition()).thenReturn(new LatLng(10, 20));
        AnimationUtils.animateMarkerTo(marker, new LatLng(11, 22));
        // Assumes the move ends within 3.1 s of looper time; otherwise the last captured position
        // is an intermediate one and the assert fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(new LatLng(11, 22), lastPosition());
    }

    @Test
    public void markerTurnsTheShorterWayThenMoves() {
        when(marker.getPosition()).thenReturn(new LatLng(0, 0));
        when(marker.getRotation()).thenReturn(350f);
        AnimationUtils.rotateAndTranslateMarker(marker, new LatLng(0, 1), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        ArgumentCaptor<Float> rotations = ArgumentCaptor.forClass(Float.class);
        verify(marker, atLeastOnce()).setRotation(rotations.capture());
        // Turning from 350° to 90° the short way crosses 0 (100°); any angle between 90.1 and
        // 349.9 means it went the long way (260°).
        for (float rotation : rotations.getAllValues()) {
            assertTrue("turned through " + rotation, rotation >= 349.9f || rotation <= 90.1f);
        }
        List<Float> all = rotations.getAllValues();
        assertEquals(90f, all.get(all.size() - 1), 0.5f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(new LatLng(0, 1), lastPosition());
    }

    @Test
    public void interpolateRotationWrapsAcrossZero() {
        // A linear mix of 350 and 10 at 0.5 gives 180; wrapping gives 0 either way round, and 0 to
        // 90 at 0.25 has no wrap and gives 22.5.
        assertEquals(0f, AnimationUtils.interpolateRotation(0.5f, 350f, 10f), 0.001f);
        assertEquals(0f, AnimationUtils.interpolateRotation(0.5f, 10f, 350f), 0.001f);
        assertEquals(22.5f, AnimationUtils.interpolateRotation(0.25f, 0f, 90f), 0.001f);
    }
}
