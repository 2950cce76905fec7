package com.torvavel.mazboxuser.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether a network is up before they send a request.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        // Uses the application object, so it works without a screen's context but not before
        // onCreate has run.
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Null when no network is active. A network that is still connecting counts as not
        // connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
