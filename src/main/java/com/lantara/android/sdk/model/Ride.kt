/*
 * Base ride holding only an id. It is open so RiderRide can extend it.
 */
package com.lantara.android.sdk.model

open class Ride {
    var id: String? = null
        private set
}
