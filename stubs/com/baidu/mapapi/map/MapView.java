// Stand-in for Baidu's MapView (a native map renderer): a plain View that draws the map state kept by its
// BaiduMap (place labels of the stand-in POI data, markers, my-location dot, scale bar) in a Web Mercator
// projection, and hands a tap to the OnMapClickListener (onMapPoiClick near a label, else onMapClick).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean zoomControls = true;
    private Point scalePosition;
    private boolean paused;
    private boolean destroyed;
    private float downX, downY;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, BaiduMapOptions options) {
        // The options are ignored, while the SDK's MapView applies them.
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        // Only the flag is stored; no zoom buttons are drawn, unlike the SDK's MapView.
        zoomControls = show;
    }

    public void setScaleControlPosition(Point position) {
        scalePosition = position;
        invalidate();
    }

    public void onResume() {
        // Only a flag changes and nothing here reads it, so drawing goes on while paused, whereas
        // the SDK's MapView pauses its renderer.
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
        map.clickListener = null;
        map.overlays.clear();
    }

    // Web Mercator: the whole world is 256 * 2^zoom dp wide.
    private double worldPx() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) * density;
    }

    private static double mercX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private PointF toScreen(LatLng p) {
        LatLng c = map.getMapStatus().target;
        double w = worldPx();
        return new PointF((float) (getWidth() / 2.0 + (mercX(p.longitude) - mercX(c.longitude)) * w),
                (float) (getHeight() / 2.0 + (mercY(p.latitude) - mercY(c.latitude)) * w));
    }

    private LatLng fromScreen(float x, float y) {
        LatLng c = map.getMapStatus().target;
        double w = worldPx();
        double mx = mercX(c.longitude) + (x - getWidth() / 2.0) / w;
        double my = mercY(c.latitude) + (y - getHeight() / 2.0) / w;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    private double metersPerPx() {
        return 40075016.686 * Math.cos(Math.toRadians(map.getMapStatus().target.latitude)) / worldPx();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a click listener the touch goes on to the parent, as on a map that ignores taps.
        if (destroyed || map.clickListener == null) {
            return super.onTouchEvent(e);
        }
        // Only taps are handled: a drag or pinch neither pans nor zooms this map, unlike the SDK's
        // MapView.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(e.getX() - downX, e.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            tap(e.getX(), e.getY());
        }
        return true;
    }

    private void tap(float x, float y) {
        PoiInfo hit = null;
        double best = 16 * density;
        for (PoiInfo p : PoiData.all()) {
            PointF s = toScreen(p.location);
            double d = Math.hypot(s.x - x, s.y - y);
            if (d <= best) {
                best = d;
                hit = p;
            }
        }
        BaiduMap.OnMapClickListener listener = map.clickListener;
        if (hit != null) {
            listener.onMapPoiClick(new MapPoi(hit.uid, hit.name, hit.location));
        } else {
            listener.onMapClick(fromScreen(x, y));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Satellite type gives only a dark fill with the same place labels, not imagery as in the
        // SDK.
        canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(58, 74, 52) : Color.rgb(242, 239, 233));
        if (destroyed || map.mapType == BaiduMap.MAP_TYPE_NONE) {
            return;
        }
        for (PoiInfo p : PoiData.all()) {
            PointF s = toScreen(p.location);
            if (s.x < 0 || s.y < 0 || s.x > getWidth() || s.y > getHeight()) {
                continue;
            }
            paint.setColor(Color.rgb(120, 120, 120));
            canvas.drawCircle(s.x, s.y, 3 * density, paint);
            paint.setColor(Color.rgb(60, 60, 60));
            canvas.drawText(p.name, s.x + 5 * density, s.y + 4 * density, paint);
        }
        MyLocationData loc = map.myLocationData;
        if (map.myLocationEnabled && loc != null) {
            PointF s = toScreen(new LatLng(loc.latitude, loc.longitude));
            paint.setColor(Color.argb(60, 30, 110, 230));
            canvas.drawCircle(s.x, s.y, (float) Math.max(8 * density, loc.accuracy / metersPerPx()), paint);
            paint.setColor(Color.rgb(30, 110, 230));
            canvas.drawCircle(s.x, s.y, 6 * density, paint);
        }
        for (Overlay o : map.overlays) {
            if (o instanceof Marker && ((Marker) o).position != null) {
                drawMarker(canvas, (Marker) o);
            }
        }
        if (scalePosition != null) {
            float len = 60 * density;
            paint.setColor(Color.BLACK);
            canvas.drawRect(scalePosition.x, scalePosition.y + 14 * density, scalePosition.x + len,
                    scalePosition.y + 16 * density, paint);
            canvas.drawText(Math.round(len * metersPerPx()) + "m", scalePosition.x, scalePosition.y + 11 * density, paint);
        }
    }

    private void drawMarker(Canvas canvas, Marker m) {
        PointF s = toScreen(m.position);
        Drawable d = null;
        try {
            d = m.icon == null ? null : getContext().getResources().getDrawable(m.icon.resId);
        } catch (RuntimeException ignored) {
            // a missing image falls back to the plain pin below
        }
        if (d != null && d.getIntrinsicWidth() > 0) {
            int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            d.setBounds((int) s.x - w / 2, (int) s.y - h, (int) s.x + w / 2, (int) s.y);
            d.draw(canvas);
        } else {
            paint.setColor(Color.rgb(220, 40, 40));
            canvas.drawCircle(s.x, s.y - 10 * density, 8 * density, paint);
        }
    }
}
