/*
 * Binds MatrixFragment's toolbar title and list fields, and obtains its icon and title typed
 * arrays from the source view's context resources. unbind nulls the stored target before clearing
 * the two view fields, so a second call throws. The typed arrays stay assigned on the target after
 * unbind.
 */
package cn.org.welmevan.ui.fragment.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class MatrixFragment_ViewBinding implements Unbinder {
  private MatrixFragment target;

  @UiThread
  public MatrixFragment_ViewBinding(MatrixFragment target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.matrixList = Utils.findRequiredViewAsType(source, R.id.matrix_list, "field 'matrixList'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.matrixIcons = res.obtainTypedArray(R.array.matrix_list_item_icon);
    target.matrixTitles = res.obtainTypedArray(R.array.matrix_list_item_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatrixFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.matrixList = null;
  }
}
