/*
 * Contract that every analytics backend implements, with a Context passed on each call. Shown
 * callers run initialize before setUser, setGroup or track, and AnalyticsHelper forwards each
 * call.
 */
package com.lantara.android.shared.analytics

import android.content.Context
import com.lantara.android.sdk.model.Company
import com.lantara.android.sdk.model.User

/**
 * One analytics service. AnalyticsHelper fans each call out to every service added to it.
 */
interface AnalyticsContract {
    fun initialize(context: Context)
    fun setGroup(context: Context, company: Company)
    fun setUser(context: Context, user: User)
    fun track(context: Context, event: String)
    /**
     * In the Firebase implementation, a Long property value is rejected while an Int is accepted.
     */
    fun track(context: Context, event: String, eventProperties: Map<String, *>)
}
