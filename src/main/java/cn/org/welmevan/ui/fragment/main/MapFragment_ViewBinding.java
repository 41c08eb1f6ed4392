/*
 * Binds MapFragment's grid field and obtains its icon and title typed arrays from the source
 * view's resources. unbind nulls the target first, so a second call throws, and clears only the
 * view field.
 */
package cn.org.welmevan.ui.fragment.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.mapList = Utils.findRequiredViewAsType(source, R.id.map_list, "field 'mapList'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.icons = res.obtainTypedArray(R.array.map_btn_icons);
    target.titles = res.obtainTypedArray(R.array.map_view_titles);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapList = null;
  }
}
