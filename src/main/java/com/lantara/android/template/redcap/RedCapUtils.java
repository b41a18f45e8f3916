/*
 * Recognises the client's package and builds a browser intent to the client's signup page, which
 * redirects back into the app's login path.
 */
package com.lantara.android.template.redcap;

import android.content.Intent;
import android.net.Uri;

import com.lantara.android.shared.util.PackageUtils;

public class RedCapUtils {

    private static final String PACKAGE_NAME = "com.lantara.clients.redcapbedriven";
    private static final String LOGIN_PATH = "/login";
    private static final String LOGIN_URL_BASE = "https://www.client.example/newsignup/?redirect_url=";

    /**
     * Checks whether the given platform is this client's package.
     */
    public static boolean isRedCap(final String platform) {
        return PackageUtils.isPackage(platform, PACKAGE_NAME);
    }

    public static Intent getLoginIntent(String urlSchemeFormat) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(getLoginURL(urlSchemeFormat)));
    }

    private static String getLoginURL(String urlSchemeFormat) {
        String urlScheme = String.format(urlSchemeFormat, PACKAGE_NAME, PACKAGE_NAME + LOGIN_PATH);
        return LOGIN_URL_BASE + urlScheme;
    }
}
