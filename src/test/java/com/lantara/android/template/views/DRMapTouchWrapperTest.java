/*
 * Feeds synthetic MotionEvents to DRMapTouchWrapper.onInterceptTouchEvent over a mocked GoogleMap
 * and checks the level given to CameraUpdateFactory.zoomTo, whether it was animated and how
 * UiSettings gestures were switched. The static factory is mocked per test between setUp and
 * tearDown. Every zoomTo returns one shared mocked update, so the animateCamera check can match
 * it, and the map reports zoom 10 as the base of each expected level.
 */
package com.lantara.android.template.views;

import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.view.MotionEvent;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GoogleMap and CameraUpdateFactory need Play services, which Robolectric lacks: they are stood in. */
@RunWith(RobolectricTestRunner.class)
public class DRMapTouchWrapperTest {

    private final GoogleMap map = mock(GoogleMap.class);
    private final UiSettings ui = mock(UiSettings.class);
    private final CameraUpdate update = mock(CameraUpdate.class);
    private final DRMapTouchWrapper wrapper = new DRMapTouchWrapper(RuntimeEnvironment.getApplication());
    private MockedStatic<CameraUpdateFactory> factory;

    @Before
    public void setUp() {
        factory = mockStatic(CameraUpdateFactory.class);
        factory.when(() -> CameraUpdateFactory.zoomTo(anyFloat())).thenReturn(update);
        when(map.getCameraPosition()).thenReturn(new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f));
        when(map.getUiSettings()).thenReturn(ui);
    }

    @After
    public void tearDown() {
        // Closing releases the static mock on this thread; left open, the next test's mockStatic
        // would fail because one is already registered there.
        factory.close();
    }

    /**
     * One pointer per x, with ids 0 up to n-1, all at y 100, so only the horizontal spread between
     * fingers varies.
     */
    private static MotionEvent event(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void doubleTapZoomsInOneLevelAnimated() {
        wrapper.setMap(map);
        wrapper.onInterceptTouchEvent(event(0, MotionEvent.ACTION_DOWN, 100));
        wrapper.onInterceptTouchEvent(event(50, MotionEvent.ACTION_UP, 100));
        // This second down comes 150 ms after the first and 100 ms after the lift; it alone, with
        // no second up, must zoom to 10 + 1.
        wrapper.onInterceptTouchEvent(event(150, MotionEvent.ACTION_DOWN, 100));
        factory.verify(() -> CameraUpdateFactory.zoomTo(11f));
        verify(map).animateCamera(update);
        verify(ui, atLeastOnce()).setAllGesturesEnabled(true);
        verify(ui, atLeastOnce()).setZoomGesturesEnabled(false);
    }

    @Test
    public void pinchMovesTheCameraAndKeepsPanningOffUntilASingleFingerTouch() {
        wrapper.setMap(map);
        wrapper.onInterceptTouchEvent(event(0, MotionEvent.ACTION_DOWN, 100));
        // Drops the UiSettings calls made by setMap and the first touch, so the checks below count
        // only calls from the pinch on.
        clearInvocations(ui);
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        wrapper.onInterceptTouchEvent(event(10, secondDown, 100, 500));
        wrapper.onInterceptTouchEvent(event(20, MotionEvent.ACTION_MOVE, 0, 600));
        wrapper.onInterceptTouchEvent(event(30, MotionEvent.ACTION_MOVE, -300, 900));
        // The finger gap goes from 400 px at the second down to 600 after the first move and 1200
        // after the second, doubling between the moves; some zoomTo call must get 10 + 2 ln 2,
        // about 11.386.
        factory.verify(() -> CameraUpdateFactory.zoomTo((float) (10 + 2 * Math.log(2))));
        verify(map, never()).animateCamera(update);
        verify(ui, never()).setAllGesturesEnabled(true);

        wrapper.onInterceptTouchEvent(event(40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -300, 900));
        wrapper.onInterceptTouchEvent(event(50, MotionEvent.ACTION_UP, -300));
        // A fresh single-finger touch; exactly one re-enable of all gestures, with zoom gestures
        // off, must have happened since the clear.
        wrapper.onInterceptTouchEvent(event(500, MotionEvent.ACTION_DOWN, 100));
        verify(ui).setAllGesturesEnabled(true);
        verify(ui).setZoomGesturesEnabled(false);
    }

    @Test
    public void withoutAMapEventsPassThrough() {
        // Without setMap the wrapper declines the event, leaving it to its children, and builds no
        // camera update.
        assertFalse(wrapper.onInterceptTouchEvent(event(0, MotionEvent.ACTION_DOWN, 100)));
        factory.verifyNoInteractions();
    }
}
