/*
 * Binds MainFragment's seven view fields and two typed arrays from a source view, and sends clicks
 * on the notice area, the search button and the QR scanner button to its single onClick. Each
 * click view is stored in a field so that unbind can remove its listener. unbind nulls the stored
 * target first, so a second call throws, and then clears the view fields and listeners.
 */
package cn.org.welmevan.ui.fragment.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.org.welmevan.R;
import cn.org.welmevan.ui.view.ScrollBottomNestedScrollView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View noticeLayoutView;

  private View searchButtonView;

  private View qrcodeScannerView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    target.toolbarId = Utils.findRequiredViewAsType(source, R.id.toolbar_id, "field 'toolbarId'", Toolbar.class);
    target.scrollRoot = Utils.findRequiredViewAsType(source, R.id.scroll_root, "field 'scrollRoot'", ScrollBottomNestedScrollView.class);
    target.contentBanner = Utils.findRequiredViewAsType(source, R.id.content_banner, "field 'contentBanner'", BGABanner.class);
    target.menuList = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'menuList'", RecyclerView.class);
    target.newsList = Utils.findRequiredViewAsType(source, R.id.news_list, "field 'newsList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PtrFrameLayout.class);
    target.noticeList = Utils.findRequiredViewAsType(source, R.id.notice_list, "field 'noticeList'", RecyclerView.class);
    View view;
    // The `view` local is reused for each clickable view. Each one gets its own debouncing
    // listener, which drops a click that arrives too soon after the previous one, and all three
    // forward to the same onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.notice_layout, "method 'onClick'");
    noticeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcodeScanner_btn, "method 'onClick'");
    qrcodeScannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The typed arrays are read from the source view's context resources. MainFragment.initLists
    // indexes icons and texts together, so the two arrays are expected to line up entry for entry.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.icons = res.obtainTypedArray(R.array.main_menu_icons);
    target.texts = res.obtainTypedArray(R.array.main_menu_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields and click listeners are cleared here; icons and texts stay assigned on
    // the target.
    target.toolbarId = null;
    target.scrollRoot = null;
    target.contentBanner = null;
    target.menuList = null;
    target.newsList = null;
    target.refresh = null;
    target.noticeList = null;

    noticeLayoutView.setOnClickListener(null);
    noticeLayoutView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    qrcodeScannerView.setOnClickListener(null);
    qrcodeScannerView = null;
  }
}
