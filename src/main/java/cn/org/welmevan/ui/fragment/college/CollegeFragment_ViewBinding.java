/*
 * Binds CollegeFragment to its inflated layout: the constructor finds the grid view and loads both
 * resource arrays into the fragment's fields, and unbind releases the view. The constructor takes
 * the fragment and its root view on the UI thread, and unbind can succeed only once.
 */
package cn.org.welmevan.ui.fragment.college;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class CollegeFragment_ViewBinding implements Unbinder {
  private CollegeFragment target;

  @UiThread
  public CollegeFragment_ViewBinding(CollegeFragment target, View source) {
    this.target = target;

    // Throws if college_list is missing from source or is not a RecyclerView, so a layout without
    // it fails at bind time.
    target.collegeList = Utils.findRequiredViewAsType(source, R.id.college_list, "field 'collegeList'", RecyclerView.class);
    Resources res = source.getContext().getResources();
    target.icons = res.obtainTypedArray(R.array.college_icons);
    target.titles = res.obtainTypedArray(R.array.college_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollegeFragment target = this.target;
    // target is cleared below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view reference is released; icons and titles stay on the fragment.
    target.collegeList = null;
  }
}
