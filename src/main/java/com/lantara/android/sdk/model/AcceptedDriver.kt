/*
 * Wraps the accepted driver's session. Gson fills it, since the setter is private.
 */
package com.lantara.android.sdk.model

class AcceptedDriver {
    var driver: DriveSession? = null
        private set
}
