/*
 * Sends analytics to Firebase Analytics: user details and the company become user properties, and
 * events are logged under lowercased, underscore-joined names with their properties copied into a
 * Bundle. initialize must run first, because every other method uses the lateinit client and
 * throws UninitializedPropertyAccessException until it is set.
 */
package com.lantara.android.shared.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.lantara.android.sdk.model.Company
import com.lantara.android.sdk.model.User
import com.lantara.android.shared.R
import java.util.Locale

class FirebaseAnalytics : AnalyticsContract {
    private lateinit var firebaseAnalytics: com.google.firebase.analytics.FirebaseAnalytics

    // Lowercases the event name and joins its words with underscores
    private fun snakeIfyEventName(event: String): String {
        // Splits on single spaces only, so "Ride Booked" becomes "ride_booked" but "Ride  Booked"
        // becomes "ride__booked".
        return TextUtils.join("_", event.lowercase(Locale.US).split(" "))
    }

    override fun setGroup(context: Context, company: Company) {
        // The company ID is stored as a user property, keyed by a string resource.
        firebaseAnalytics.setUserProperty(context.getString(R.string.analytics_key_group_id), company.id)
    }

    private fun <V> toBundle(map: Map<String, V>, bundle: Bundle): Bundle {
        for ((key, value) in map) {
            // Only String, Int, Double, Float and Boolean values are accepted; a null, Long or
            // other value throws, which aborts the whole track call.
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                else -> throw IllegalArgumentException("$value is of a type that is not currently supported")
            }
        }
        return bundle
    }

    @SuppressLint("MissingPermission")
    override fun initialize(context: Context) {
        firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
    }

    override fun setUser(context: Context, user: User) {
        firebaseAnalytics.setUserId(user.id)
        firebaseAnalytics.setUserProperty(context.getString(R.string.analytics_key_first_name), user.firstName)
        firebaseAnalytics.setUserProperty(context.getString(R.string.analytics_key_last_name), user.lastName)
        firebaseAnalytics.setUserProperty(context.getString(R.string.analytics_key_email), user.email)
        firebaseAnalytics.setUserProperty(context.getString(R.string.analytics_key_phone), user.phone)
    }

    override fun track(context: Context, event: String) {
        // Null parameters log the event with no properties.
        firebaseAnalytics.logEvent(snakeIfyEventName(event), null)
    }

    override fun track(context: Context, event: String, eventProperties: Map<String, *>) {
        firebaseAnalytics.logEvent(snakeIfyEventName(event), toBundle(eventProperties, Bundle()))
    }
}
