/*
 * A user's id, names, email and phone. AnalyticsTest builds one from id, firstName and email.
 */
package com.lantara.android.sdk.model

class User {
    var id: String? = null
        private set
    var firstName: String? = null
        private set
    var lastName: String? = null
        private set
    var email: String? = null
        private set
    var phone: String? = null
        private set
}
