/*
 * A service level's name, description, photo, integer levelType and optional corporate account.
 * All are filled from JSON.
 */
package com.lantara.android.sdk.model

class ServiceLevel {
    var name: String? = null
        private set
    var description: String? = null
        private set
    var photo: String? = null
        private set
    var levelType: Int = 0
        private set
    var corporateAccount: CorporateAccount? = null
        private set
}
