/*
 * Sends analytics to Segment through its singleton client, with Branch integration and automatic
 * application lifecycle events. initialize builds and registers the singleton from the
 * constructor's apiKey, and the other methods fetch it with Analytics.with. Each call except
 * initialize returns early when the enablement check fails.
 */
package com.lantara.android.shared.analytics

import android.content.Context
import android.text.TextUtils
import com.lantara.android.sdk.model.Company
import com.lantara.android.sdk.model.User
import com.lantara.android.shared.R
import com.lantara.android.shared.util.PackageUtils
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.segment.analytics.android.integrations.branch.BranchIntegration

class SegmentAnalytics(val apiKey: String)  : AnalyticsContract{

    private fun isAnalyticsEnabled(context: Context): Boolean {
        // Disabled for packages PackageUtils.isDev flags, or when the segment_apikey resource is
        // empty; this checks the resource, not the apiKey passed in.
        return if (PackageUtils.isDev(context.packageName) || TextUtils.isEmpty(context.getString(R.string.segment_apikey))) {
            false
        } else true
    }

    /**
     * Not gated by isAnalyticsEnabled, so the client is built even when every other call is
     * skipped.
     */
    override fun initialize(context: Context) {
        val analytics = Analytics
            .Builder(context, apiKey)
            .use(BranchIntegration.FACTORY)
            .trackApplicationLifecycleEvents()
            .build()
        Analytics.setSingletonInstance(analytics)
    }

    override fun setGroup(context: Context, company: Company) {
        if (!isAnalyticsEnabled(context)) {
            return
        }
        Analytics.with(context).group(company.id)
    }

    override fun setUser(context: Context, user: User) {
        if (!isAnalyticsEnabled(context)) {
            return
        }
        Analytics.with(context).identify(
            user.id, Traits().putFirstName(user.firstName).putLastName(user.lastName)
                .putEmail(user.email).putPhone(user.phone), null
        )
    }

    override fun track(context: Context, event: String) {
        if (!isAnalyticsEnabled(context)) {
            return
        }
        Analytics.with(context).track(event)
    }

    override fun track(context: Context, event: String, eventProperties: Map<String, *>) {
        if (!isAnalyticsEnabled(context)) {
            return
        }
        val properties = Properties()
        // Values are copied as they are, with no type check, unlike the Firebase service.
        for ((key, value) in eventProperties) {
            properties.put(key, value)
        }
        Analytics.with(context).track(event, properties)
    }
}
