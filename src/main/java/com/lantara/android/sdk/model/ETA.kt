/*
 * One estimate's duration, zero when the JSON omits it.
 */
package com.lantara.android.sdk.model

class ETA {
    var duration: Int = 0
        private set
}
