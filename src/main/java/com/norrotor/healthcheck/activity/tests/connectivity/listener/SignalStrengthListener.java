/*
 * Reports the GSM signal level to a connectivity test screen whenever the telephony service
 * announces a change. On each callback it asks ConnectivityManager whether any network is active
 * and connected. It reads the GSM strength in ASU only in that case, logs it, and passes the value
 * to ConnectivityActivityTest.setSignalStrengthValue; when nothing is connected it passes 99.
 */
package com.norrotor.healthcheck.activity.tests.connectivity.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.connectivity.ConnectivityActivityTest;
import com.norrotor.healthcheck.utils.XLog;

public class SignalStrengthListener extends PhoneStateListener {

    /**
     * Must be a ConnectivityActivityTest when the callback fires; otherwise the cast before
     * setSignalStrengthValue throws, the catch only logs it, and no value reaches the screen.
     */
    private AbstractActivity activity;

    public SignalStrengthListener(AbstractActivity activity){
        this.activity = activity;
    }

    /* Get the Signal strength from the provider, each time there is an update */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        try {
            XLog.d("3");
            XLog.d(activity, "onSignalStrengthChanges listener fired!");
            ConnectivityManager cm =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        	
            // If the radio is OFF the request will tell it (avoid the wrong value 99)
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();

            // 99 is the value sent when no network is connected, the same value the GSM reading
            // itself uses for an unknown level.
            int gsmSignalStrength = 99;
            if (isConnected) {
                gsmSignalStrength = signalStrength.getGsmSignalStrength();
                if(gsmSignalStrength != 99){
                    XLog.d("----- gsm strength: " + gsmSignalStrength + " ASU");
                    // Converts ASU to dBm as -113 + 2 × ASU; for example, 15 ASU gives -83 dBm.
                    XLog.d("----- gsm strength: " + (-113 + 2 * gsmSignalStrength) + " dBm");
                }
                else{
                    XLog.d("[!!!] GSM signal strength: " + gsmSignalStrength + " (NOT KNOWN/NOT DETECTABLE)");
                }
            } else {
                XLog.d("Radio is OFF");
            }


            //Update the value in the Layout Class
            ((ConnectivityActivityTest)activity).setSignalStrengthValue(gsmSignalStrength);

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
}
