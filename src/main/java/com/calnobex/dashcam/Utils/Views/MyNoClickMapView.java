/*
 * A Google Maps MapView that refuses every touch: dispatchTouchEvent returns false before the map
 * or its children see the event.
 */
package com.calnobex.dashcam.Utils.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * A map that only shows: it takes no touches, so a tap goes to the view around it.
 */
public class MyNoClickMapView extends MapView {
    public MyNoClickMapView(Context context) {
        super(context);
    }

    public MyNoClickMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Declining the down event means the rest of the gesture stays with the parent, which
        // handles it itself.
        return false;
    }
}
