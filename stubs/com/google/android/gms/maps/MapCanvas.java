/*
 * Paints a flat background with a 40-pixel grid instead of map tiles, then draws polygons,
 * polylines and markers in that fixed order whatever their zIndex, whereas the Maps SDK draws real
 * tiles and stacks shapes by zIndex.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * Part of the Google Maps stand-in (see GoogleMap): the view a map draws itself on. The camera's
 * bounds (or, before any camera, the bounds of everything drawn) fill the view, with the
 * camera's padding, in a plain projection that keeps distances in proportion.
 */
final class MapCanvas extends View {
    private static final int BACKGROUND = Color.rgb(0xE8, 0xE6, 0xDF);
    private static final int GRID = Color.rgb(0xD6, 0xD3, 0xC9);
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MapCanvas(Context context) {
        super(context);
        map = new GoogleMap(this);
    }

    GoogleMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMap(canvas, getWidth(), getHeight());
    }

    void drawMap(Canvas canvas, int width, int height) {
        canvas.drawColor(BACKGROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(GRID);
        for (int x = 0; x < width; x += 40) {
            canvas.drawLine(x, 0, x, height, paint);
        }
        for (int y = 0; y < height; y += 40) {
            canvas.drawLine(0, y, width, y, paint);
        }
        Projection projection = Projection.of(map, width, height);
        if (projection == null) {
            return;
        }
        for (Polygon polygon : map.getPolygons()) {
            Path path = projection.path(polygon.getOptions().getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getOptions().getFillColor());
            // Only the fill is drawn; strokeColor and strokeWidth are ignored, while a Maps SDK
            // polygon also outlines its edge.
            canvas.drawPath(path, paint);
        }
        for (Polyline line : map.getPolylines()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getWidth());
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(line.getColor());
            canvas.drawPath(projection.path(line.getPoints(), false), paint);
        }
        for (Marker marker : map.getMarkers()) {
            float[] p = projection.point(marker.getPosition());
            Drawable icon = null;
            try {
                icon = marker.getIconResource() == 0 ? null : getContext().getDrawable(marker.getIconResource());
            } catch (RuntimeException e) {
                icon = null;
            }
            canvas.save();
            canvas.rotate(marker.getRotation(), p[0], p[1]);
            if (icon != null) {
                // The icon fills a 36-pixel square centred on the position, whereas a Maps SDK
                // marker is anchored by default at the bottom centre of its icon.
                icon.setBounds((int) p[0] - 18, (int) p[1] - 18, (int) p[0] + 18, (int) p[1] + 18);
                icon.draw(canvas);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                // Without an icon a red circle is drawn instead of the default pin of the Maps
                // SDK.
                canvas.drawCircle(p[0], p[1], 12f, paint);
            }
            canvas.restore();
        }
    }

    /** From positions to pixels. */
    private static final class Projection {
        private final double west;
        private final double north;
        private final double scale;
        private final double lonFactor;
        private final double offsetX;
        private final double offsetY;

        private Projection(LatLngBounds bounds, int padding, int width, int height) {
            lonFactor = Math.cos(Math.toRadians((bounds.southwest.latitude + bounds.northeast.latitude) / 2));
            double spanX = Math.max((bounds.northeast.longitude - bounds.southwest.longitude) * lonFactor, 1e-6);
            double spanY = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
            double usableW = Math.max(width - 2.0 * padding, 1);
            double usableH = Math.max(height - 2.0 * padding, 1);
            scale = Math.min(usableW / spanX, usableH / spanY);
            west = bounds.southwest.longitude;
            north = bounds.northeast.latitude;
            offsetX = (width - spanX * scale) / 2;
            offsetY = (height - spanY * scale) / 2;
        }

        /** Null when there is neither a camera nor anything to show. */
        static Projection of(GoogleMap map, int width, int height) {
            if (map.getCamera() != null) {
                return new Projection(map.getCamera().bounds, map.getCamera().padding, width, height);
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            boolean any = false;
            for (Polyline line : map.getPolylines()) {
                for (LatLng point : line.getPoints()) {
                    builder.include(point);
                    any = true;
                }
            }
            for (Marker marker : map.getMarkers()) {
                builder.include(marker.getPosition());
                any = true;
            }
            return any ? new Projection(builder.build(), 40, width, height) : null;
        }

        float[] point(LatLng position) {
            return new float[]{(float) (offsetX + (position.longitude - west) * lonFactor * scale),
                    (float) (offsetY + (north - position.latitude) * scale)};
        }

        Path path(List<LatLng> points, boolean close) {
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float[] p = point(points.get(i));
                if (i == 0) {
                    path.moveTo(p[0], p[1]);
                } else {
                    path.lineTo(p[0], p[1]);
                }
            }
            if (close) {
                path.close();
            }
            return path;
        }
    }
}
