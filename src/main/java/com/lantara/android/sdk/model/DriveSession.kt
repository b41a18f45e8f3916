/*
 * A driver session's photo and label, null until read from JSON.
 */
package com.lantara.android.sdk.model

class DriveSession {
    var photo: String? = null
        private set
    var label: String? = null
        private set
}
