/*
 * Lets a horizontally scrolling child, such as a ViewPager, keep horizontal drags that
 * SwipeRefreshLayout would otherwise intercept. Once a move goes beyond the touch slop and is more
 * horizontal than vertical, interception is refused for the rest of that gesture; in every other
 * case the base class decides.
 */
package cn.org.welmevan.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 解决嵌套viewpager时与SwipeRefreshLayout滑动冲突
 *
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * The distance in pixels a finger must travel before a move counts as a drag, scaled for
     * screen density.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean isHorizontalSwipe;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downX = e.getX();
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays that way until the next down, up or
                // cancel event.
                if (isHorizontalSwipe) {
                    return false;
                }
                float scrollY = Math.abs(e.getY() - downY);
                float scrollX = Math.abs(e.getX() - downX);
                // For example, with a slop of 16, a move of 20 across and 5 down is horizontal,
                // while 10 across and 2 down is not yet and goes to the base class.
                if (scrollX > touchSlop && scrollX > scrollY) {
                    isHorizontalSwipe = true;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(e);
    }
}
