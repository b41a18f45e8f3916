/*
 * A price estimate with a validity flag, total, pricing currency and ETA list, all filled from
 * JSON.
 */
package com.lantara.android.sdk.model

/**
 * The total is in cents.
 */
class Quote {
    var isValidEstimate: Boolean = false
        private set
    var total: Int = 0
        private set
    var pricing: Pricing? = null
        private set
    var etas: List<ETA>? = null
        private set
}
