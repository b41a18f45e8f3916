/*
 * Corporate account name and image, null until read from JSON.
 */
package com.lantara.android.sdk.model

class CorporateAccount {
    var businessName: String? = null
        private set
    var image: String? = null
        private set
}
