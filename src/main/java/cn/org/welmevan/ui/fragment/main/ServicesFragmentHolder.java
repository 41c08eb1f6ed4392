/*
 * Hands out one shared ServicesFragment, created on first request; the method is synchronized, so
 * concurrent first calls still create just one.
 */
package cn.org.welmevan.ui.fragment.main;

import android.annotation.SuppressLint;

import org.jetbrains.annotations.Nullable;

public final class ServicesFragmentHolder {
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static ServicesFragment instance;

    @Nullable
    public static final synchronized ServicesFragment getInstance() {
        if (instance == null) {
            instance = new ServicesFragment();
        }

        return instance;
    }
}
