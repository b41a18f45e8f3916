/*
 * Reads an on/off flag from the default shared preferences. The public key lets other code write
 * the same entry.
 */
package com.lantara.android.template.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class FeatureUtils {

    public static final String KEY_SHOW_THIRD_PARTY_DRIVERS = "show_third_party_drivers";

    /**
     * Off unless the app's default preferences turn it on.
     */
    public static boolean shouldShowThirdPartyDrivers(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOW_THIRD_PARTY_DRIVERS, false);
    }
}
