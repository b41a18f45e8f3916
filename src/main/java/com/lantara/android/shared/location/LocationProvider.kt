/*
 * Location source contract: a one-shot last location, which may be null, plus update callbacks.
 * Updates are cancelled by passing the same callback instance that was registered.
 */
package com.lantara.android.shared.location

import android.location.Location

interface LocationProvider {
    fun getLastLocation(callback: (location: Location?) -> Unit)
    fun requestUpdates(callback: (lat: Double, lng: Double) -> Unit)
    fun cancelUpdates(callback: (lat: Double, lng: Double) -> Unit)
}
