/*
 * A NestedScrollView that calls a listener whenever a scroll change leaves the content's bottom
 * edge exactly at the bottom of the viewport.
 */
package cn.org.welmevan.ui.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 监听当前页面是否正在底部
 *
 */
public class ScrollBottomNestedScrollView extends NestedScrollView {

    OnScrollDownListener listener;

    public ScrollBottomNestedScrollView(Context context) {
        super(context);
    }

    public ScrollBottomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBottomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The last child is taken as the content, so the view needs at least one child.
        View contentView = getChildAt(getChildCount() - 1);
        // For example, a content bottom of 2000, a view height of 800 and scrollY 1200 give 0,
        // which counts as the bottom.
        int distanceToBottom = contentView.getBottom() - (getHeight() + getScrollY());
        // At the exact bottom the listener is called in place of the base onScrollChanged, so base
        // handling is skipped for that change; the listener fires on every change that ends there.
        if (distanceToBottom == 0) {
            if (null != listener) {
                listener.onScrollDown();
            }
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollDownListener(OnScrollDownListener listener) {
        this.listener = listener;
    }

    public interface OnScrollDownListener {
        void onScrollDown();
    }

}
