package com.lantara.android.shared.location

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient

class LocationSettingsManager @JvmOverloads constructor(
    private val context: Context,
    locationRequest: LocationRequest,
    private val settingsClient: SettingsClient = LocationServices.getSettingsClient(context),
) : LocationSettingsProvider {
    companion object {
        /**
         * onActivityResult must check for this request code to learn the outcome of the resolution
         * dialog.
         */
        const val REQUEST_CHECK_SETTINGS = 0x1
    }

    private val locationSettingsBuilder = LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)

    override fun checkLocationSettings(activity: Activity,
                                       callback: (enabled: Boolean) -> Unit) {
        val task = settingsClient.checkLocationSettings(locationSettingsBuilder.build())

        task.addOnSuccessListener { response ->
            // All location settings are satisfied. The client can initialize
            // location requests here.
            callback(true)
        }

        // Failures that cannot be resolved just report false.
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    exception.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
                } catch (exception: IntentSender.SendIntentException) {
                    // Ignore the error for now.
                }
            }
            // This also runs after the resolution dialog is launched, so the user's choice arrives
            // only through onActivityResult.
            callback(false)
        }
    }
}
