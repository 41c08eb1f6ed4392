/*
 * Binds the twelve view fields of PicsRecommendFragment, one layout, one image and one title for
 * each of four slots, to views under a given root. It clears them again on unbind, so the fragment
 * no longer references those views.
 */
package cn.org.welmevan.ui.fragment.pics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class PicsRecommendFragment_ViewBinding implements Unbinder {
  private PicsRecommendFragment target;

  @UiThread
  public PicsRecommendFragment_ViewBinding(PicsRecommendFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with the id is missing or has another type, so the
    // layout must contain all twelve ids with these types.
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.layout_first, "field 'firstLayout'", RelativeLayout.class);
    target.secondLayout = Utils.findRequiredViewAsType(source, R.id.layout_second, "field 'secondLayout'", RelativeLayout.class);
    target.thirdLayout = Utils.findRequiredViewAsType(source, R.id.layout_third, "field 'thirdLayout'", RelativeLayout.class);
    target.fourthLayout = Utils.findRequiredViewAsType(source, R.id.layout_fourth, "field 'fourthLayout'", RelativeLayout.class);
    // The slot order, first to fourth, matches indexes 0 to 3 of the fragment's news list.
    target.firstImage = Utils.findRequiredViewAsType(source, R.id.img_first, "field 'firstImage'", ImageView.class);
    target.secondImage = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'secondImage'", ImageView.class);
    target.thirdImage = Utils.findRequiredViewAsType(source, R.id.img_third, "field 'thirdImage'", ImageView.class);
    target.fourthImage = Utils.findRequiredViewAsType(source, R.id.img_fourth, "field 'fourthImage'", ImageView.class);
    target.firstText = Utils.findRequiredViewAsType(source, R.id.text_first, "field 'firstText'", TextView.class);
    target.secondText = Utils.findRequiredViewAsType(source, R.id.text_second, "field 'secondText'", TextView.class);
    target.thirdText = Utils.findRequiredViewAsType(source, R.id.text_third, "field 'thirdText'", TextView.class);
    target.fourthText = Utils.findRequiredViewAsType(source, R.id.text_fourth, "field 'fourthText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is dropped first, so a second unbind throws IllegalStateException instead of
    // clearing twice.
    PicsRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve fields are cleared, matching those set in the constructor.
    target.firstLayout = null;
    target.secondLayout = null;
    target.thirdLayout = null;
    target.fourthLayout = null;
    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
    target.fourthImage = null;
    target.firstText = null;
    target.secondText = null;
    target.thirdText = null;
    target.fourthText = null;
  }
}
