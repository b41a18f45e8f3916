/*
 * A type with no members, so any JSON object mapped onto it keeps nothing.
 */
package com.lantara.android.sdk.model

class WaypointExtra
