/*
 * Animates Google Maps markers with property animators, either as a straight-line move of the
 * position over 3000 ms or as a turn-then-move sequence. rotateAndTranslateMarker first turns the
 * marker toward the bearing from its current position to the target over 1500 ms. A Callback fires
 * when that rotation finishes and starts the move. computeRotation interpolates the rotation along
 * the shorter way round the circle.
 */
package com.lantara.android.template.utils;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.location.Location;
import android.util.Property;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class AnimationUtils {

    public static void animateMarkerTo(Marker marker, final LatLng finalPosition) {
        animateMarker(marker, finalPosition);
    }

    private static void animateMarker(Marker marker, final LatLng finalPosition) {

        TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>() {
            @Override
            public LatLng evaluate(float fraction, LatLng startValue,
                                   LatLng endValue) {
                // linear interpolation between start and end
                double lat = (endValue.latitude - startValue.latitude) * fraction + startValue.latitude;
                double lng = (endValue.longitude - startValue.longitude) * fraction + startValue.longitude;
                return new LatLng(lat, lng);
            }
        };
        // Property.of finds getPosition and setPosition on Marker by name, so the animator writes
        // each interpolated LatLng straight into the marker. With only an end value given, the
        // start value is read from the marker when the animation starts.
        Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition);
        animator.setDuration(3000);
        animator.start();
    }

    public static float interpolateRotation(float fraction, float start, float end) {
        return computeRotation(fraction, start, end);
    }

    public static void rotateAndTranslateMarker(final Marker marker, final LatLng finalLocation, float rotation) {

        Location originLocation = createLocationFromLatLng(marker.getPosition(), marker.getRotation());
        Location destinationLocation = createLocationFromLatLng(finalLocation, rotation);
        // bearingTo works from the two coordinates and gives degrees east of true north, in the
        // range -180 to 180.
        float bearing = originLocation.bearingTo(destinationLocation);
        Callback callback = new Callback() {
            @Override
            public void onMarkerRotated() {
                animateMarkerTo(marker, finalLocation);
            }
        };
        rotateMarker(marker, bearing, callback);
    }

    private static void rotateMarker(final Marker marker, float destinationRotation, final Callback callback) {
        TypeEvaluator<Float> typeEvaluator = new TypeEvaluator<Float>() {
            @Override
            public Float evaluate(float fraction, Float startValue,
                                   Float endValue) {
                return interpolateRotation(fraction, startValue, endValue);
            }
        };
        Property<Marker, Float> property = Property.of(Marker.class, Float.class, "rotation");
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, destinationRotation);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The move starts on the update frame whose fraction reaches 1, so it follows the
                // rotation instead of running alongside it.
                if (valueAnimator.getAnimatedFraction() >= 1) {
                    callback.onMarkerRotated();
                }
            }
        });
        animator.start();
    }

    private static Location createLocationFromLatLng(LatLng latLng, float bearing) {
        // The provider name is empty because this Location only carries coordinates and a bearing
        // for bearingTo.
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setBearing(bearing);
        return location;
    }



    /**
     * Maps end minus start into 0..360 and turns the other way when the result is above 180. For
     * start 10 and end 350, 340 becomes -20, so fraction 1 gives -10, returned as 350. For start
     * 350 and end 10, -340 becomes 20 clockwise, so fraction 0.5 gives 360, returned as 0.
     */
    private static float computeRotation(float fraction, float start, float end) {
        float normalizeEnd = end - start; // rotate start to 0
        float normalizedEndAbs = (normalizeEnd + 360) % 360;

        float direction = (normalizedEndAbs > 180) ? -1 : 1; // -1 = anticlockwise, 1 = clockwise
        float rotation;
        if (direction > 0) {
            rotation = normalizedEndAbs;
        } else {
            rotation = normalizedEndAbs - 360;
        }

        float result = fraction * rotation + start;
        // Adding 360 before the modulo brings results as low as -360 back into 0..360, because
        // Java's % keeps the sign of its left operand.
        return (result + 360) % 360;
    }

    public interface Callback{
        void onMarkerRotated();
    }

}
