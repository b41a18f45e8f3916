/*
 * Links a waypoint's address and geo data; unlike the sibling models, both are publicly settable.
 */
package com.lantara.android.sdk.model

class WaypointLocation {
    var address: WaypointAddress? = null
    var geoJson: WaypointGeoJson? = null

}
