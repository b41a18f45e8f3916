/*
 * A nullable coordinate list and type string, read-only outside the class.
 */
package com.lantara.android.sdk.model

class WaypointPoint {
    var coordinates: List<Double>? = null
        private set
    var type: String? = null
        private set
}
