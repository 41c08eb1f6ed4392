package cn.org.welmevan.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtil {

    /**
     * Replaces the container's fragment with a fade.
     */
    public static void replaceFragmentWithAnim(int containerId, FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces the container's fragment with a fade under the tag, on the back stack, so Back
     * returns to the previous one.
     */
    public static void replaceFragmentWithAnimTag(int containerId, FragmentManager fragmentManager, Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                        android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
