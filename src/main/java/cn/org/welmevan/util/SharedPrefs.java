/*
 * Wraps one app-private SharedPreferences file chosen by name. String writes go through apply,
 * which updates memory at once and writes to disk in the background.
 */
package cn.org.welmevan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A private SharedPreferences file by name.
 */
public class SharedPrefs {

    private final SharedPreferences prefs;

    public SharedPrefs(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
