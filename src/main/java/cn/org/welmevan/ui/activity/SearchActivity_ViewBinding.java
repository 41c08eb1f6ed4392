/*
 * Binds a SearchActivity to its layout. It finds the search box, clean icon, cancel button,
 * toolbar and content container under a root view, assigns them to the activity, and sends clicks
 * on the clean icon and cancel button to the activity's shared onClick. The binding keeps the
 * clicked views itself, so unbind can detach their listeners after clearing the activity's fields.
 * unbind is allowed once per binding.
 */
package cn.org.welmevan.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

/**
 * 搜索
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View imgCleanView;

  private View cancleBtnView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into the message, so a layout mismatch shows up while binding rather than as a
    // later null.
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clean, "field 'imgClean' and method 'onClick'");
    target.imgClean = Utils.castView(view, R.id.img_clean, "field 'imgClean'", ImageView.class);
    imgCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'cancleBtn' and method 'onClick'");
    target.cancleBtn = Utils.castView(view, R.id.cancle_btn, "field 'cancleBtn'", TextView.class);
    cancleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarId = Utils.findRequiredViewAsType(source, R.id.toolbar_id, "field 'toolbarId'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.imgClean = null;
    target.cancleBtn = null;
    target.toolbarId = null;
    target.container = null;

    imgCleanView.setOnClickListener(null);
    imgCleanView = null;
    cancleBtnView.setOnClickListener(null);
    cancleBtnView = null;
  }
}
