/*
 * Shows a recorded driving track on a Google Map. readRoute turns a track file into parallel lists
 * of positions and bearings. drawRoute draws those positions as a line and then calls initRoute,
 * which adds start and end markers and works out a camera update that fits the route;
 * buildCameraUpdate does the same without bearings. When no route points are given, initRoute uses
 * the start and end coordinates stored on the TrackBean. Each initRoute call adds markers, so
 * calling it again on the same map adds another pair.
 */
package com.calnobex.dashcam.helper;

import android.graphics.Color;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.samomo.dashcam.R;
import com.calnobex.dashcam.Bean.APP.TrackBean;
import com.calnobex.dashcam.helper.log.ErrorLogger;
import com.calnobex.dashcam.helper.tools.CoordinateUtils;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import c.d.b_2;
import c.d.c_2;
import c.d.e.e_2;

public class MapRouteUtils {
    /**
     * The same as initRoute without bearings, so the end marker is drawn unrotated.
     */
    public static CameraUpdate buildCameraUpdate(GoogleMap googleMap, TrackBean trackBean, List<LatLng> routeCoordinates) {
        return initRoute(googleMap, trackBean, routeCoordinates, null);
    }

    /**
     * Returns null when googleMap is null or when an exception was caught and logged. When
     * bearings is given, it must hold at least as many entries as routeCoordinates, because the
     * entry at the last point's index rotates the car marker.
     */
    public static CameraUpdate initRoute(GoogleMap googleMap, TrackBean trackBean, List<LatLng> routeCoordinates, List<Double> bearings) {
        if(googleMap == null){
            return null;
        }

        CameraUpdate cameraUpdate = null;
        try {
            if (routeCoordinates != null && routeCoordinates.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < routeCoordinates.size(); i++) {
                    builder.include(routeCoordinates.get(i));
                }
                LatLngBounds bounds = builder.build();
                // The fitted bounds get 80 pixels of padding on each side of the map view.
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 80);

                MarkerOptions startMarker = new MarkerOptions();
                startMarker.position(routeCoordinates.get(0));
               startMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.album_btn_progress_nor));
                googleMap.addMarker(startMarker);

                if (routeCoordinates.size() >= 1) {
                   if(bearings != null) {
                       // The bearing index comes from the point count, which matches the aligned
                       // pairs that readRoute appends.
                       float bearing = (float) bearings.get(routeCoordinates.size() - 1).doubleValue();

                       MarkerOptions markerOptions = new MarkerOptions();
                       markerOptions.position(routeCoordinates.get(routeCoordinates.size() - 1));
                       markerOptions.rotation(bearing);
                       markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.trajectory_icon_car_map_nor));
                       googleMap.addMarker(markerOptions);
                   }else{
                       MarkerOptions markerOptions = new MarkerOptions();
                       markerOptions.position(routeCoordinates.get(routeCoordinates.size() - 1));
                       markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.trajectory_icon_car_map_nor));
                       googleMap.addMarker(markerOptions);
                   }
                }

            }else{
                // without route points, fall back to the track's start and end positions
                LatLng start = new LatLng(trackBean.getStartLatitude(), trackBean.getStartLongitude());
                LatLng end = new LatLng(trackBean.getEndLatitude(), trackBean.getEndLongitude());

                // Only the two end positions go into the bounds, so the view fits the straight
                // start-to-end span, not the path between them.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(start);
                builder.include(end);
                LatLngBounds bounds = builder.build();
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 80);

                MarkerOptions startMarker = new MarkerOptions();
                startMarker.position(start);
                startMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.album_btn_progress_nor));
                googleMap.addMarker(startMarker);

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(end);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.trajectory_icon_car_map_nor));
                googleMap.addMarker(markerOptions);

            }
        }catch (Exception ex){
            ErrorLogger.log(ex);
        }
        return cameraUpdate;
    }

    public static void drawRoute(GoogleMap googleMap, TrackBean trackBean, List<LatLng> routeCoordinates, List<Double> bearings){
        if(googleMap == null){
            return;
        }
        PolylineOptions opts = new PolylineOptions();
        opts.addAll(routeCoordinates);
        // The highest z-index draws the 15-pixel route line above other map overlays.
        opts.zIndex(Float.MAX_VALUE);
        opts.width(15);
        opts.color(Color.parseColor("#399BFF"));
        googleMap.addPolyline(opts);

        // The camera jumps to the computed bounds at once, without animation.
        CameraUpdate cameraUpdate = initRoute(googleMap,trackBean,routeCoordinates,bearings);
        googleMap.moveCamera(cameraUpdate);

    }

    /**
     * Reads a track file's positions, as the map draws them, into points and their courses into
     * bearings, leaving out those without a fix (0, 0). Blocks; a file that can't be read adds
     * nothing.
     */
    public static void readRoute(String trackFile, final List<LatLng> points, final List<Double> bearings) {
        try {
            c.a_2 reader = new c.a_2(new FileReader(trackFile));
            reader.c(e_2.class, new c_2() {
                @Override
                public void eventFound(b_2 event) {
                    e_2 point = (e_2) event;
                    // A point is skipped only when c() and d() are both zero; a point with just
                    // one zero value is kept.
                    if (point.c() != 0 || point.d() != 0) {
                        // position[0] and position[1] become the latitude and longitude, in that
                        // order.
                        double[] position = CoordinateUtils.convert(point.c(), point.d());
                        points.add(new LatLng(position[0], position[1]));
                        // A bearing is appended only together with its point, which keeps the two
                        // lists the same length and aligned by index.
                        bearings.add(point.b());
                    }
                }
            });
            reader.f();
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
