/*
 * Price currency shared by Quote and RiderRide, read from JSON.
 */
package com.lantara.android.sdk.model

/**
 * The currency is an ISO code such as "usd".
 */
class Pricing {
    var currency: String? = null
        private set
}
