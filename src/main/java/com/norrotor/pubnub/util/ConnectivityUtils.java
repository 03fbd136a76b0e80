package com.norrotor.pubnub.util;

import android.content.Context;
import android.net.ConnectivityManager;

import timber.log.Timber;

public class ConnectivityUtils {

    public static boolean checkConnectionAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean is3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

        boolean isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        Timber.i("3G : %s", is3g);
        Timber.i("Wifi : %s", isWifi);

        if (!is3g && !isWifi) {
            return false;
        }

        return true;

    }
}
