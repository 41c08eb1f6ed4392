/*
 * Sets up app-wide hooks and checks the device. init registers ActivityManager's lifecycle
 * tracking on the application, so activities created before init are not tracked. isUnsafeDevice
 * combines a root check with an emulator check.
 */
package cn.org.welmevan.util;

import android.os.Build;

import java.io.File;

import cn.org.welmevan.GzTradeunionApplication;

public class AppInitializer {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su"
    };

    /**
     * Registers the activity tracking of ActivityManager on the application.
     */
    public static void init() {
        GzTradeunionApplication.context().registerActivityLifecycleCallbacks(ActivityManager.getInstance());
    }

    /**
     * True on a rooted device (an su binary, or a system built with test keys) or an emulator.
     */
    public static boolean isUnsafeDevice() {
        return isRooted() || isEmulator();
    }

    private static boolean isRooted() {
        String tags = Build.TAGS;
        // Build.TAGS may be null; a test-keys build counts as rooted even without an su file.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // The first su path that exists ends the search, and a file counts as soon as it exists.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmulator() {
        // A match on any one build field counts, and every comparison is case-sensitive.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.contains("sdk_gphone");
    }
}
