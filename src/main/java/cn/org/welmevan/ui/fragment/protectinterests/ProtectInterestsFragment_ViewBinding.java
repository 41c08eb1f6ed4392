/*
 * Connects a ProtectInterestsFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type and stores it in the fragment, then loads the
 * two tab arrays from resources. unbind undoes the view part by setting those fields to null and
 * dropping the target, so it can run only once for each binding.
 */
package cn.org.welmevan.ui.fragment.protectinterests;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ProtectInterestsFragment_ViewBinding implements Unbinder {

    private ProtectInterestsFragment target;

    @UiThread
    public ProtectInterestsFragment_ViewBinding(ProtectInterestsFragment target, View view) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the id is missing from the layout
        // or its view has another type, so a broken layout fails at bind time.
        target.refresh = Utils.findRequiredViewAsType(view, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", BGABanner.class);
        target.centerList = Utils.findRequiredViewAsType(view, R.id.center_list, "field 'centerList'", RecyclerView.class);
        target.bottomList = Utils.findRequiredViewAsType(view, R.id.bottom_list, "field 'bottomList'", RecyclerView.class);
        target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(view, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
        target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(view, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
        target.loadMore = Utils.findRequiredViewAsType(view, R.id.load_more, "field 'loadMore'", LinearLayout.class);

        // The arrays are read from the resources of the view's context, before initView walks them
        // by index.
        Resources res = view.getContext().getResources();
        target.tabIcons = res.obtainTypedArray(R.array.protect_interests_tab_icons);
        target.tabTitles = res.obtainTypedArray(R.array.protect_interests_tab_titles);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProtectInterestsFragment target = this.target;
        // A second unbind finds target already null and throws, so the same binding is never
        // released twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are reset; tabIcons and tabTitles keep their arrays.
        target.refresh = null;
        target.scrollView = null;
        target.banner = null;
        target.centerList = null;
        target.bottomList = null;
        target.loadMoreDefaultFooterProgressBar = null;
        target.loadMoreDefaultFooterTextView = null;
        target.loadMore = null;
    }
}
