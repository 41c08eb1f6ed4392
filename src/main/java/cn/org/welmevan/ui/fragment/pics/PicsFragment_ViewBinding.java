/*
 * Binds PicsFragment's picImg field to the img_pic ImageView under a given root view and nulls it
 * on unbind. The target reference is dropped on the first unbind, so a second call throws
 * IllegalStateException.
 */
package cn.org.welmevan.ui.fragment.pics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class PicsFragment_ViewBinding implements Unbinder {
  private PicsFragment target;

  @UiThread
  public PicsFragment_ViewBinding(PicsFragment target, View source) {
    this.target = target;

    target.picImg = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'picImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picImg = null;
  }
}
