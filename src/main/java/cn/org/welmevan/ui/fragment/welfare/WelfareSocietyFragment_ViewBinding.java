/*
 * Connects a WelfareSocietyFragment to its inflated view. The constructor looks up each view by
 * ID, assigns it to the fragment's package-visible field, and reads the two tab arrays as
 * TypedArrays from the view's resources. findRequiredViewAsType fails at once when an ID is absent
 * or the view has another type, naming the field in its message. unbind clears the view fields and
 * can run only once.
 */
package cn.org.welmevan.ui.fragment.welfare;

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

public class WelfareSocietyFragment_ViewBinding implements Unbinder {
    private WelfareSocietyFragment target;

    @UiThread
    public WelfareSocietyFragment_ViewBinding(WelfareSocietyFragment target, View source) {
        this.target = target;

        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
        target.centerList = Utils.findRequiredViewAsType(source, R.id.center_list, "field 'centerList'", RecyclerView.class);
        target.bottomList = Utils.findRequiredViewAsType(source, R.id.bottom_list, "field 'bottomList'", RecyclerView.class);
        target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
        target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
        target.loadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", LinearLayout.class);

        // The arrays come from the resources of the view's context; unbind does not touch tabIcons
        // or tabTitles, so they stay set on the fragment afterwards.
        Resources res = source.getContext().getResources();
        target.tabIcons = res.obtainTypedArray(R.array.welfare_tab_icons);
        target.tabTitles = res.obtainTypedArray(R.array.welfare_tab_titles);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelfareSocietyFragment target = this.target;
        // A repeated unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so the binding no longer holds the fragment once unbind
        // returns.
        this.target = null;

        // From here on the fragment's view fields are null, so any callback that arrives later
        // sees no views.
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
