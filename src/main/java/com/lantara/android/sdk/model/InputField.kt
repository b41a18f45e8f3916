/*
 * One input field's title, description, default value, required flag, allowed values and integer
 * min/max. All are filled from JSON and read-only outside; BaseField wraps it.
 */
package com.lantara.android.sdk.model

class InputField {
    var title: String? = null
        private set
    var description: String? = null
        private set
    var defaultValue: String? = null
        private set
    var isRequired: Boolean = false
        private set
    var values: List<String>? = null
        private set
    var minValue: Int = 0
        private set
    var maxValue: Int = 0
        private set
}
