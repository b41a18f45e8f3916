/*
 * Wraps the NotificationChannel constructor, a type that exists only from API 26.
 */
package com.lantara.android.template.utils;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Lint flags callers that do not check for API 26 before calling this.
 */
@RequiresApi(Build.VERSION_CODES.O)
public class NotificationChannelFactory {

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
