/*
 * Both checks read the active network from ConnectivityManager; with no active network, the device
 * is unavailable and the type is -1.
 */
package com.jaldato.newcomics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable, because isConnected
        // must be true.
        return info != null && info.isConnected();
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), -1 when there is none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // For example, this is ConnectivityManager.TYPE_WIFI while on Wi-Fi.
        return info == null ? -1 : info.getType();
    }
}
