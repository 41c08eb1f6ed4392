/*
 * Connects a MyCourseFragment to its inflated view by looking up six views by ID and assigning
 * them to the fragment's package-visible fields. findRequiredViewAsType fails at once on a missing
 * ID or a view of another type. unbind nulls the same six fields, which is what the fragment's
 * recyclerView null checks detect, and a second call throws.
 */
package cn.org.welmevan.ui.fragment.workerbigschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;

public class MyCourseFragment_ViewBinding implements Unbinder {
    private MyCourseFragment target;

    @UiThread
    public MyCourseFragment_ViewBinding(MyCourseFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
        target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
        target.loadMoreLayout = Utils.findRequiredViewAsType(source, R.id.load_more_layout, "field 'loadMoreLayout'", LinearLayout.class);
        // Bound as ScrollBottomNestedScrollView, the type the fragment needs to register itself
        // through setOnScrollDownListener.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollBottomNestedScrollView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCourseFragment target = this.target;
        // A repeated unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so the binding no longer holds the fragment once unbind
        // returns.
        this.target = null;

        // Once this runs, the fragment's recyclerView null checks stop its callbacks from touching
        // views.
        target.recyclerView = null;
        target.loadMoreDefaultFooterProgressBar = null;
        target.loadMoreDefaultFooterTextView = null;
        target.loadMoreLayout = null;
        target.scrollView = null;
        target.refreshLayout = null;
    }
}
