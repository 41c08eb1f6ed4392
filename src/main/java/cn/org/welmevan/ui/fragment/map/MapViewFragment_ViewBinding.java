/*
 * Binds MapViewFragment's mapView field to the TextureMapView with id mapView under a given root,
 * and clears it again on unbind.
 */
package cn.org.welmevan.ui.fragment.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.org.welmevan.R;

import com.baidu.mapapi.map.TextureMapView;

public class MapViewFragment_ViewBinding implements Unbinder {
  private MapViewFragment target;

  @UiThread
  public MapViewFragment_ViewBinding(MapViewFragment target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapViewFragment target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
