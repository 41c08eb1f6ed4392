/*
 * Binds NewsContentActivity's views by id and later detaches them. The constructor looks up each
 * required view in the source tree and stores it in the activity's field. For the four clickable
 * views it also keeps its own reference and installs a listener that forwards to the activity's
 * onClick. unbind must run exactly once, after binding: it nulls the activity fields and removes
 * the listeners through the kept references.
 */
package cn.org.welmevan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

/**
 * ButterKnife binding for NewsContentActivity: fills the five annotated fields and routes clicks on
 * the font size, share, collect and comment views to onClick.
 */
public class NewsContentActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private NewsContentActivity target;

  /**
   * Kept so that unbind can remove the listeners even after the activity fields are nulled.
   */
  private View changeTextSizeView;
  private View shareView;
  private View collectView;
  private View commentTabView;

  @UiThread
  public NewsContentActivity_ViewBinding(NewsContentActivity target) {
    // The decor view is the root of the whole window, so every id is searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsContentActivity_ViewBinding(final NewsContentActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the quoted field, when the id is missing or the view is
    // not a WebView.
    target.newsContentWeb = Utils.findRequiredViewAsType(source, R.id.news_content_web, "field 'newsContentWeb'", WebView.class);
    view = Utils.findRequiredView(source, R.id.change_text_size, "field 'changeTextSize' and method 'onClick'");
    target.changeTextSize = Utils.castView(view, R.id.change_text_size, "field 'changeTextSize'", ImageView.class);
    changeTextSizeView = view;
    // DebouncingOnClickListener drops further clicks until the current click's frame has passed,
    // so a double tap fires onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'onClick'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_comment_tab, "field 'layoutCommentTab' and method 'onClick'");
    target.layoutCommentTab = Utils.castView(view, R.id.layout_comment_tab, "field 'layoutCommentTab'", RelativeLayout.class);
    commentTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsContentActivity target = this.target;
    // A second unbind throws, because the target is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsContentWeb = null;
    target.changeTextSize = null;
    target.share = null;
    target.collect = null;
    target.layoutCommentTab = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    changeTextSizeView.setOnClickListener(null);
    changeTextSizeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    commentTabView.setOnClickListener(null);
    commentTabView = null;
  }
}
