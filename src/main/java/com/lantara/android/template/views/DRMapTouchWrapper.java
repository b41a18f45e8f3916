/*
 * Wraps a GoogleMap view and takes over zoom gestures while leaving panning to the map. On each
 * intercepted touch it turns off all map gestures and feeds the event to a tap detector and a
 * pinch detector. It then re-enables map gestures except zoom, but only for single-finger touches
 * outside a pinch that began with ACTION_DOWN. A double tap zooms in one level with animation, and
 * pinching moves the camera by a log of the scale factor. The wrapper never intercepts events
 * itself, so the map still receives them. setMap must be called first; until then, touches pass
 * through unchanged.
 */
package com.lantara.android.template.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public class DRMapTouchWrapper extends FrameLayout {

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private GoogleMap mMap;
    /**
     * Cleared when a pinch starts and set again only by the next single-finger ACTION_DOWN, so a
     * finger left down after a pinch cannot pan.
     */
    private boolean mCanPan = false;
    private boolean mIsMoving = false;

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {}

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if(mMap == null) {
                return false;
            }
            float currentZoom = mMap.getCameraPosition().zoom;

            updateCameraZoom(currentZoom + 1, true);
            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(mMap == null) {
                return false;
            }
            float currentZoom = mMap.getCameraPosition().zoom;

            // Zoom changes by twice the natural log of this frame's scale factor: a factor of 1.1
            // adds about 0.19 levels, and 0.9 subtracts about 0.21.
            double newZoom = currentZoom +(Math.log(detector.getScaleFactor())*2.0);

            // Applied with moveCamera, so each small pinch step takes effect at once instead of
            // queuing animations.
            updateCameraZoom((float)newZoom, false);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mCanPan = false;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    private void updateCameraZoom(float newZoom, boolean useAnimation) {
        if(mMap == null) {
            return;
        }

        CameraUpdate camUpdate = CameraUpdateFactory.zoomTo(newZoom);

        if(useAnimation) {
            mMap.animateCamera(camUpdate);
        } else {
            mMap.moveCamera(camUpdate);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if(!isEnabled() || mMap == null) {
            return super.onInterceptTouchEvent(motionEvent);
        }

        // Reset on every event, so map gestures enabled by an earlier single-finger touch do not
        // stay on during a pinch or multi-finger touch.
        mMap.getUiSettings().setAllGesturesEnabled(false);

        mGestureDetector.onTouchEvent(motionEvent);
        mScaleGestureDetector.onTouchEvent(motionEvent);

        if(!mScaleGestureDetector.isInProgress() && motionEvent.getPointerCount() == 1) {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                mCanPan = true;
                mIsMoving = false;
            }

            if(mCanPan) {
                mMap.getUiSettings().setAllGesturesEnabled(true);
                mMap.getUiSettings().setZoomGesturesEnabled(false);
            }
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setMap(GoogleMap map) {
        mMap = map;
    }

    public DRMapTouchWrapper(Context context) {
        super(context);
        init();
    }

    public DRMapTouchWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DRMapTouchWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
