/*
 * Reports whether the device has a mobile or Wi-Fi network that is connected or still connecting.
 * Other network types are not checked, so only those two count.
 */
package com.norrotor.pubnub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import timber.log.Timber;

public class ConnectivityUtils {

    public static boolean checkConnectionAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without mobile (or Wi-Fi) hardware has no info for that type.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean is3g = mobile != null && mobile.isConnectedOrConnecting();

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isWifi = wifi != null && wifi.isConnectedOrConnecting();
        Timber.i("3G : %s", is3g);
        Timber.i("Wifi : %s", isWifi);

        // Either type alone is enough, and a network still connecting counts as available.
        if (!is3g && !isWifi) {
            return false;
        }

        return true;

    }
}
