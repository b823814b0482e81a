/*
 * Reports whether the phone has a connected network and checks that the web API server answers.
 * isNetworkAvailable and checkConnection only forward to isNetworkConnected and ping. ping hands
 * its work to the ThreadUtils pool and reports through a PingCallback: onSuccess once, or onFail
 * and then onFailure.
 */
package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.commonbase.Api.vava.RequestImpl.ConstantService;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The phone's network state, and a check that the app's web API can be reached.
 */
public class NetworkUtils {

    /**
     * True when the phone's active network, of any kind, is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Asks the web API server (ConstantService.BASE_URL) on a worker thread; any HTTP answer
     * within timeoutMs is a success. The callback runs on that worker.
     */
    public static void ping(final PingCallback callback, final int timeoutMs) {
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean reached;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ConstantService.BASE_URL).openConnection();
                    // A timeout of 0 means waiting without limit; a negative one throws, and the
                    // catch turns that into a failure.
                    connection.setConnectTimeout(timeoutMs);
                    connection.setReadTimeout(timeoutMs);
                    // getResponseCode gives -1 for an answer that is not valid HTTP, while any
                    // real status, 404 or 500 included, counts as reached; timeouts and unknown
                    // hosts throw and land in the catch.
                    reached = connection.getResponseCode() > 0;
                    connection.disconnect();
                } catch (Exception e) {
                    reached = false;
                }
                if (reached) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                    callback.onFailure();
                }
            }
        });
    }

    public static void checkConnection(PingCallback callback, int timeoutMs) {
        ping(callback, timeoutMs);
    }
}
