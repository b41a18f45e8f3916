/*
 * Four nullable waypoint timestamps: actual, requested, original estimate and current estimate,
 * all read-only outside the class.
 */
package com.lantara.android.sdk.model

import java.util.Date

class WaypointTime {
    var actual: Date? = null
        private set
    var estimatedCurrent: Date? = null
        private set
    var estimatedOriginal: Date? = null
        private set
    var requested: Date? = null
        private set
}
