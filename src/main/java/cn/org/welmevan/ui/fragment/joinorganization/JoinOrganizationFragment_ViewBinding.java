/*
 * Connects JoinOrganizationFragment to its layout: the constructor finds each view by id, stores
 * it in the fragment's fields and routes join clicks to onClick, and unbind clears all of them
 * again. The constructor must run on the UI thread once the fragment's view exists, and unbind may
 * be called only once per binding.
 */
package cn.org.welmevan.ui.fragment.joinorganization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class JoinOrganizationFragment_ViewBinding implements Unbinder {
  private JoinOrganizationFragment target;

  private View joinView;

  @UiThread
  public JoinOrganizationFragment_ViewBinding(final JoinOrganizationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadMoreDefaultFooterProgressBar = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_progress_bar, "field 'loadMoreDefaultFooterProgressBar'", ProgressBar.class);
    target.loadMoreDefaultFooterTextView = Utils.findRequiredViewAsType(source, R.id.load_more_default_footer_text_view, "field 'loadMoreDefaultFooterTextView'", TextView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrClassicFrameLayout.class);
    // The join button has no field of its own; it is kept in joinView only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.join, "method 'onClick'");
    joinView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinOrganizationFragment target = this.target;
    // A second unbind fails at once instead of clearing the fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.recyclerView = null;
    target.loadMoreDefaultFooterProgressBar = null;
    target.loadMoreDefaultFooterTextView = null;
    target.loadMore = null;
    target.scrollView = null;
    target.refresh = null;

    // Removing the listener drops the join view's reference to the fragment.
    joinView.setOnClickListener(null);
    joinView = null;
  }
}
