package cn.org.welmevan.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Usage analytics. No analytics service is linked into this build, so events are only logged.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    public static void init(Context context, boolean debug) {
        Log.i(TAG, "init debug=" + debug);
    }

    public static void onEvent(Context context, String eventId, Map params) {
        Log.i(TAG, eventId + " " + params);
    }
}
