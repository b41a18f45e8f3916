/*
 * Checks whether device location settings suit the app and reports the answer as a boolean.
 */
package com.lantara.android.shared.location

import android.app.Activity

interface LocationSettingsProvider {
    fun checkLocationSettings(activity: Activity, callback: (enabled: Boolean) -> Unit)
}
