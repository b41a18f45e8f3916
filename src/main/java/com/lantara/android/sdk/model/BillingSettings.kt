/*
 * Billing options with a nullable multi-transaction setting, which callers must null-check.
 */
package com.lantara.android.sdk.model

data class BillingSettings(
    val multiTransaction: MultiTransaction?
)
