/*
 * Adapts the fused location client to the LocationProvider callbacks, passing each update on to a
 * list of subscriber lambdas. The first requestUpdates call starts client updates with one shared
 * callback, and later calls only join the list. cancelUpdates stops the client once the list
 * empties. getLastLocation is a one-shot read that never touches the subscriber list.
 */
package com.lantara.android.shared.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class FusedLocationProvider @JvmOverloads constructor(
    private val activity: Activity,
    private val fusedLocationProvider: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
) : LocationProvider {
    /**
     * Updates are requested every 10 000 ms, and the fastest accepted rate is half that, 5 000 ms.
     */
    private val INTERVAL_MILLISECONDS = 10000L
    private val FASTEST_INTERVAL_MILLISECONDS = INTERVAL_MILLISECONDS / 2

    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Whether this list is empty decides when requestUpdates starts and when cancelUpdates stops
     * client updates.
     */
    private val subscribers = mutableListOf<((lat: Double, lng: Double) -> Unit)>()

    val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = INTERVAL_MILLISECONDS
        fastestInterval = FASTEST_INTERVAL_MILLISECONDS
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Only the first location of a batch reaches subscribers, and a batch with no
            // locations is dropped.
            locationResult.locations.firstOrNull()?.let {
                // A copy, so a subscriber may cancel its own updates from its callback.
                subscribers.toList().forEach { subscriber ->
                    subscriber(it.latitude, it.longitude)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun getLastLocation(callback: (location: Location?) -> Unit) {
        fusedLocationProvider.lastLocation.addOnSuccessListener { location: Location? ->
            callback(location)
        }
    }

    @SuppressLint("MissingPermission")
    override fun requestUpdates(callback: (lat: Double, lng: Double) -> Unit) {
        if (subscribers.isEmpty()) {
            subscribers.add(callback)
            // Both permissions must be granted; if either is missing, the callback stays
            // subscribed but no update request is made.
            permissions.forEach {
                if (ContextCompat.checkSelfPermission(activity.application, it) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            fusedLocationProvider.requestLocationUpdates(locationRequest,
                locationCallback,
                null /* Looper */)
        } else {
            subscribers.add(callback)
        }
    }

    override fun cancelUpdates(callback: (lat: Double, lng: Double) -> Unit) {
        // Removes one matching entry, so a callback registered twice needs two cancels.
        subscribers.remove(callback)
        // Client updates stop only when the last subscriber leaves.
        if (subscribers.isEmpty()) {
            fusedLocationProvider.removeLocationUpdates(locationCallback)
        }
    }
}
