/*
 * Groups a waypoint's optional extra, location and time data, which only this class can assign.
 */
package com.lantara.android.sdk.model

class Waypoint {
    var extra: WaypointExtra? = null
        private set
    var location: WaypointLocation? = null
        private set
    var time: WaypointTime? = null
        private set

}
