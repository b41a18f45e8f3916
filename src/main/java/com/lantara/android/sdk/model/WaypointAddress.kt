/*
 * Actual and requested address strings, both nullable and assignable only inside the class.
 */
package com.lantara.android.sdk.model

class WaypointAddress {
    var actual: String? = null
        private set
    var requested: String? = null
        private set
}
