/*
 * Connects the activity's annotated view fields to views in its layout and routes clicks on the
 * back button, the reload layout and the share button to the activity's onClick. The constructor
 * looks up each view by id and casts it to the field's type. unbind reverses this by clearing
 * those fields and detaching the three click listeners. The binding keeps its own references to
 * the clickable views, so it can still remove their listeners after the activity's fields are
 * cleared.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class PicsContentActivity_ViewBinding implements Unbinder {
  private PicsContentActivity target;

  /**
   * These clickable views are kept here so that unbind can detach their listeners.
   */
  private View backView;

  private View shareView;

  private View reloadingView;

  @UiThread
  public PicsContentActivity_ViewBinding(PicsContentActivity target) {
    // With no explicit root given, views are searched under the window's decor view, which holds
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicsContentActivity_ViewBinding(final PicsContentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // lacking any of these views fails at bind time.
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pagerView'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'backIbtn' and method 'onClick'");
    target.backIbtn = Utils.castView(view, R.id.ibtn_back, "field 'backIbtn'", ImageButton.class);
    backView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat taps; all three handlers forward
    // to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout' and method 'onClick'");
    target.reloadingLayout = Utils.castView(view, R.id.layout_reloading, "field 'reloadingLayout'", LinearLayout.class);
    reloadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.memoText = Utils.findRequiredViewAsType(source, R.id.text_memo, "field 'memoText'", TextView.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'countText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_share, "field 'shareIbtn' and method 'onClick'");
    target.shareIbtn = Utils.castView(view, R.id.ibtn_share, "field 'shareIbtn'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.picContextLayout = Utils.findRequiredViewAsType(source, R.id.layout_picContext, "field 'picContextLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicsContentActivity target = this.target;
    // A second call throws IllegalStateException, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerView = null;
    target.backIbtn = null;
    target.loadingLayout = null;
    target.reloadingLayout = null;
    target.titleText = null;
    target.memoText = null;
    target.countText = null;
    target.shareIbtn = null;
    target.picContextLayout = null;

    // Clearing the listeners stops the views from holding the anonymous handlers that reference
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    reloadingView.setOnClickListener(null);
    reloadingView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
