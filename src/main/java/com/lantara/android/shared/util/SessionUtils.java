/*
 * Reads the stored access token from the default shared preferences and runs work only when that
 * token is present.
 */
package com.lantara.android.shared.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Reads the signed-in session. Signing in is outside this project: it stores the access token in
 * the app's default preferences under "access_token".
 */
public class SessionUtils {

    private static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * Invoked only on success; no failure callback exists.
     */
    public interface Callback {
        void onSessionValid();
    }

    public static String getAccessToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_ACCESS_TOKEN, null);
    }

    /**
     * Calls back only when a token is stored.
     */
    public static void validateSession(Context context, Callback callback) {
        // This TextUtils is android.text.TextUtils, not this project's class of the same name.
        // Null and empty tokens both skip the callback silently.
        if (!TextUtils.isEmpty(getAccessToken(context))) {
            callback.onSessionValid();
        }
    }
}
