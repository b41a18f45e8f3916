/*
 * Test Application that grants INTERNET through Robolectric's shadow before
 * TemplateApplication.onCreate runs, so the app's startup sees the permission already granted.
 */
package com.lantara.android.template;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The app as a device installs it: Android grants the manifest's INTERNET permission at install,
 * which Robolectric leaves to the test, before the app's own onCreate runs.
 */
public class InstalledApplication extends TemplateApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        super.onCreate();
    }
}
