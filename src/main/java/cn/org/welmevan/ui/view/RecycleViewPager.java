package cn.org.welmevan.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The row of a law category's sub-section tabs: a RecyclerView (laid out horizontally by its user).
 */
public class RecycleViewPager extends RecyclerView {

    public RecycleViewPager(Context context) {
        super(context);
    }

    public RecycleViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
