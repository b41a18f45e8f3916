/*
 * Package-name checks: dev builds are matched by suffix, platforms by exact equality. Both throw
 * on a null packageName; for example, "a.b.dev" is dev.
 */
package com.lantara.android.shared.util;

public class PackageUtils {

    private static final String DEV_SUFFIX = ".dev";

    /**
     * Dev builds carry the ".dev" package suffix.
     */
    public static boolean isDev(String packageName) {
        return packageName.endsWith(DEV_SUFFIX);
    }

    public static boolean isPackage(String platform, String packageName) {
        return packageName.equals(platform);
    }
}
