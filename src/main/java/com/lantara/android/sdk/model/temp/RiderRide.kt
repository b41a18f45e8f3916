/*
 * A history entry that adds driver, times, zone, transaction, pricing and endpoints to Ride's id.
 * RequestHelper's Gson builds a list of these from the rides response.
 */
package com.lantara.android.sdk.model.temp

import com.lantara.android.sdk.model.AcceptedDriver
import com.lantara.android.sdk.model.Pricing
import com.lantara.android.sdk.model.Ride
import com.lantara.android.sdk.model.Transaction
import java.util.Date

/**
 * A ride as the rider's history lists it. startTimeUTCOffset is in minutes.
 */
class RiderRide : Ride() {
    var acceptedDriver: AcceptedDriver? = null
        private set
    var rideStartedTime: Date? = null
        private set
    var scheduledTime: Date? = null
        private set
    /**
     * minutesToMilliseconds turns this into the offset convertDate takes. For example, -300
     * becomes -18,000,000 ms.
     */
    var startTimeUTCOffset: Int = 0
        private set
    var startTimeZone: String? = null
        private set
    var transaction: Transaction? = null
        private set
    var pricing: Pricing? = null
        private set
    var from: String? = null
        private set
    var to: String? = null
        private set
}
