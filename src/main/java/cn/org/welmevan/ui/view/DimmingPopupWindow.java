/*
 * Base popup that spans the screen width, wraps its content height and dims the top activity's
 * window while showing. The constructor runs setUp, which calls the subclass's initViews before
 * the content view is set. Subclasses therefore bind their views during the superclass
 * constructor, before their own field initializers and constructor body run. Showing sets the
 * window alpha to 0.4 and any dismissal restores 1.0.
 */
package cn.org.welmevan.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.org.welmevan.util.ActivityManager;

/**
 * 实现背景变暗的PopupWindow
 *
 */
public abstract class DimmingPopupWindow extends PopupWindow {

    protected Context context;
    protected View contentView;

    public DimmingPopupWindow(Context context, View contentView) {
        this.context = context;
        this.contentView = contentView;
        setUp();
    }

    protected void setUp() {
        initViews();
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    protected abstract void initViews();

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Returning early keeps a repeated show call from dimming again or re-showing.
        if (isShowing()) return;
        setWindowAlpha(0.4f);
        super.showAtLocation(parent, gravity, x, y);
    }

    private void setWindowAlpha(float alpha) {
        // This dims the activity that ActivityManager reports on top, which may differ from the
        // context given to the constructor.
        Activity activity = ActivityManager.getInstance().getTopActivity();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
