/*
 * prepare has an empty body, so calling it changes nothing.
 */
package com.lantara.android.template.utils;

/**
 * Called before each channel is built; nothing needs preparing here.
 */
public class NotificationSetupHelper {

    public static void prepare() {
    }
}
