/*
 * Company id, empty until Gson fills it from JSON.
 */
package com.lantara.android.sdk.model

class Company {
    var id: String = ""
        private set
}
