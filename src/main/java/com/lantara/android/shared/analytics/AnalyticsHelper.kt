/*
 * Singleton that passes each analytics call to every registered AnalyticsContract in the order the
 * services were added, so the app talks to one object. Services must be added before initialize
 * runs, because a service added later never gets initialize from here. It also builds the default
 * event property map, which carries a ride ID.
 */
package com.lantara.android.shared.analytics

import android.content.Context
import android.util.Log
import com.lantara.android.sdk.model.Company
import com.lantara.android.sdk.model.Ride
import com.lantara.android.sdk.model.User
import com.lantara.android.shared.R

class AnalyticsHelper
private constructor() : AnalyticsContract {
    companion object {
        val instance = AnalyticsHelper()
    }
    // Mutable, unsynchronized list that keeps duplicates, so a service added twice receives every
    // call twice.
    private var analyticsServices: MutableList<AnalyticsContract> = ArrayList()

    init {
        Log.d("sup","init")
    }

    fun addAnalyticsService(analyticsService: AnalyticsContract) {
        analyticsServices.add(analyticsService)
    }

    fun getDefaultProperties(context: Context, ride: Ride?): Map<String, Any> {
        // A null ride yields an empty ID, while a non-null ride must have a non-null id.
        val rideID = if (ride == null) "" else ride.id!!
        return getDefaultProperties(context, rideID)
    }

    override fun initialize(context: Context) {
        analyticsServices.forEach { analyticsService -> analyticsService.initialize(context) }
    }

    override fun setGroup(context: Context, company: Company) {
        analyticsServices.forEach { analyticsService -> analyticsService.setGroup(context, company) }
    }

    override fun setUser(context: Context, user: User) {
        analyticsServices.forEach { analyticsService -> analyticsService.setUser(context, user) }
    }

    override fun track(context: Context, event: String) {
        analyticsServices.forEach { analyticsService -> analyticsService.track(context, event) }
    }

    fun getDefaultProperties(context: Context, rideID: String): Map<String, Any> {
        val eventProperties: MutableMap<String, Any> = HashMap()
        // Single entry keyed by a string resource, so rideID "42" gives a one-entry map holding
        // "42".
        eventProperties[context.getString(R.string.analytics_key_rideID)] = rideID
        return eventProperties
    }

    override fun track(context: Context, event: String, eventProperties: Map<String, *>) {
        analyticsServices.forEach { analyticsService -> analyticsService.track(context, event, eventProperties) }
    }
}
