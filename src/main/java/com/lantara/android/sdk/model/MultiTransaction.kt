/*
 * Immutable value holding one flag for whether multi-transaction is enabled.
 */
package com.lantara.android.sdk.model

data class MultiTransaction (val enabled : Boolean)
