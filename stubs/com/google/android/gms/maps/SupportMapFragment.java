package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Google Play services Maps' SupportMapFragment (see GoogleMap): a fragment whose
 * view is the map.
 */
public class SupportMapFragment extends Fragment {
    private MapCanvas canvas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        canvas = new MapCanvas(inflater.getContext());
        return canvas;
    }

    /**
     * The map comes on a later turn of the main loop, once the fragment's view exists.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (canvas != null) {
                    callback.onMapReady(canvas.getMap());
                } else if (!isDetached()) {
                    handler.postDelayed(this, 50);
                }
            }
        });
    }
}
