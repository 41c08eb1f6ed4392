// Stands in for the Baidu map SDK's TextureMapView (the SDK cannot be had here; no map tiles): draws
// its BaiduMap's markers and location dot on a plain background, shows the info window above its
// position, and reports taps on a marker. Children: 0 the map, 1 the logo, 2 zoom controls, 3 scale.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final View zoomControls;
    private final TextView scaleControl;

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(new MapSurface(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView logo = new TextView(context);
        logo.setText("Baidu Map");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));

        LinearLayout zoom = new LinearLayout(context);
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.addView(zoomButton(context, "+", 1));
        zoom.addView(zoomButton(context, "-", -1));
        zoomControls = zoom;
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        scaleControl = new TextView(context);
        addView(scaleControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        mapChanged();
    }

    private Button zoomButton(Context context, String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapStatus s = map.mapStatus;
                float zoom = Math.max(3f, Math.min(21f, s.zoom + step));
                map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().target(s.target).zoom(zoom).overlook(s.overlook).build()));
            }
        });
        return button;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControl.setVisibility(show ? VISIBLE : GONE);
    }

    /** Nothing renders in the background, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing renders in the background, so there is nothing to pause. */
    public void onPause() {
    }

    /**
     * Only clears the overlays, whereas the SDK's view also releases its map rendering here.
     */
    public void onDestroy() {
        map.clear();
    }

    Projection projection() {
        return new Projection(map.mapStatus, getWidth(), getHeight(), getResources().getDisplayMetrics().density);
    }

    void mapChanged() {
        long metres = Math.round(100 * Projection.metresPerDp(map.mapStatus.zoom));
        scaleControl.setText(metres >= 1000 ? metres / 1000 + " km" : metres + " m");
        requestLayout();
        invalidate();
        getChildAt(0).invalidate();
    }

    void infoWindowChanged(InfoWindow old, InfoWindow shown) {
        if (old != null && old.view.getParent() == this) {
            removeView(old.view);
        }
        if (shown != null) {
            ViewGroup parent = (ViewGroup) shown.view.getParent();
            if (parent != null) {
                parent.removeView(shown.view);
            }
            addView(shown.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null && window.view.getParent() == this) {
            Point p = projection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y + window.yOffset - h;
            window.view.layout(l, t, l + w, t + h);
        }
    }

    /** The map itself: background, markers (icon bottom-centre on the position) and location dot. */
    private class MapSurface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX;
        private float downY;

        MapSurface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xF0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Projection projection = projection();
            for (Overlay overlay : map.overlays) {
                if (overlay instanceof Marker) {
                    Marker marker = (Marker) overlay;
                    Bitmap icon = marker.icon.bitmap(getContext());
                    Point p = projection.toScreenLocation(marker.getPosition());
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
                }
            }
            // The dot has no heading arrow or accuracy circle, whatever the configuration says,
            // whereas the SDK's map can draw both.
            MyLocationData location = map.myLocationData;
            if (map.myLocationEnabled && location != null) {
                Point p = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
                float density = getResources().getDisplayMetrics().density;
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, 9 * density, paint);
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                canvas.drawCircle(p.x, p.y, 7 * density, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only taps are handled, so dragging or pinching moves and zooms nothing, unlike the
            // SDK's map, which pans and zooms by gesture. A tap reaches the marker listener only
            // when it lands on a marker's icon.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                        Marker marker = markerAt(event.getX(), event.getY());
                        if (marker != null && map.onMarkerClickListener != null) {
                            map.onMarkerClickListener.onMarkerClick(marker);
                        }
                        performClick();
                    }
                    return true;
                default:
                    return true;
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        /** The topmost marker whose icon covers the point. */
        private Marker markerAt(float x, float y) {
            Projection projection = projection();
            for (int i = map.overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = map.overlays.get(i);
                if (overlay instanceof Marker) {
                    Marker marker = (Marker) overlay;
                    Bitmap icon = marker.icon.bitmap(getContext());
                    Point p = projection.toScreenLocation(marker.getPosition());
                    if (x >= p.x - icon.getWidth() / 2f && x <= p.x + icon.getWidth() / 2f
                            && y >= p.y - icon.getHeight() && y <= p.y) {
                        return marker;
                    }
                }
            }
            return null;
        }
    }
}
