package com.drasaza;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, so screens can refuse to call the server when
 * offline.
 */
public class Class_ConnectionDetector {
    private final Context context;

    public Class_ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device counts as offline.
        if (connectivity == null) return false;
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Connected means a network link is up. It says nothing of whether the server answers.
        return info != null && info.isConnected();
    }
}
