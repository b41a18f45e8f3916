/*
 * One transaction's amount, zero when the JSON omits it.
 */
package com.lantara.android.sdk.model

/**
 * The amount is in cents.
 */
class Transaction {
    var amount: Int = 0
        private set
}
