package cn.org.welmevan.adapater.decoration;

import android.content.Context;

/**
 * A divider line between list rows, drawn with the theme's list divider; orientation 1 is
 * vertical, 0 horizontal.
 */
public class DividerDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
