/*
 * Actual and requested points of a waypoint, both nullable and read-only outside the class.
 */
package com.lantara.android.sdk.model

class WaypointGeoJson {
    var actual: WaypointPoint? = null
        private set
    var requested: WaypointPoint? = null
        private set
}
