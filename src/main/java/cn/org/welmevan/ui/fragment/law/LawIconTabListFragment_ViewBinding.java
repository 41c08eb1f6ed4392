/*
 * Fills the four view fields of a LawIconTabListFragment from its inflated layout and nulls them
 * again on unbind. Each lookup checks that the id exists and that the widget has the expected
 * type, so a mismatched layout fails at bind time with a message naming the field.
 */
package cn.org.welmevan.ui.fragment.law;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.RecycleViewPager;
import cn.org.welmevan.ui.view.VpSwipeRefreshLayout;

public class LawIconTabListFragment_ViewBinding implements Unbinder {
    private LawIconTabListFragment fragment;

    @UiThread
    public LawIconTabListFragment_ViewBinding(LawIconTabListFragment fragment, View source) {
        this.fragment = fragment;
        fragment.centerList = Utils.findRequiredViewAsType(source, R.id.center_list, "field 'centerList'", RecycleViewPager.class);
        fragment.bottomList = Utils.findRequiredViewAsType(source, R.id.bottom_list, "field 'bottomList'", RecyclerView.class);
        fragment.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", VpSwipeRefreshLayout.class);
        fragment.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LawIconTabListFragment fragment = this.fragment;
        // Unbinding twice throws, because the first call clears the fragment reference.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        // Clearing the fields drops the fragment's references to the old view tree; code that
        // touches them after unbind gets null.
        fragment.centerList = null;
        fragment.bottomList = null;
        fragment.refresh = null;
        fragment.loadingLayout = null;
    }
}
