/*
 * Static helpers for the health-check code: an inclusive random integer, a day/hour/minute
 * breakdown of a millisecond count, running a shell command and reading its output to the end,
 * sending a key press through Instrumentation on a worker thread, and converting dp to pixels with
 * the system display density.
 */
package com.norrotor.healthcheck.utils;

import android.app.Instrumentation;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;

public class Utils {

    /**
     * Both bounds are inclusive: for min 3 and max 5, nextInt(3) yields 0 to 2, and adding 3 gives
     * 3 to 5. If max is below min the bound is zero or negative and nextInt throws
     * IllegalArgumentException.
     */
    public static int randomRange(int min, int max) {
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }

    /**
     * Convert a millisecond duration to a
     * string format
     *
     * @param millis A duration to convert to a string form
     * @return A string of the form "X days Y hours Z minutes ".
     */
    public static String getDurationBreakdown(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        StringBuffer sb = new StringBuffer("");

        // Each unit's size is taken off with a remainder before the next smaller unit is checked,
        // so seconds and milliseconds are dropped. For example, 90061000 gives "1 days 1 hours 1
        // minutes ". Anything under 60000 gives an empty string.
        if (millis >= 24 * 60 * 60 * 1000) {
            sb.append(millis / (24 * 60 * 60 * 1000)).append(" days ");
            millis %= (24 * 60 * 60 * 1000);
        }
        if (millis >= 60 * 60 * 1000) {
            sb.append(millis / (60 * 60 * 1000)).append(" hours ");
            millis %= (60 * 60 * 1000);
        }
        if (millis >= 60 * 1000) {
            sb.append(millis / (60 * 1000)).append(" minutes ");
            millis %= (60 * 1000);
        }

        return sb.toString();
    }

    public static String executeCommand(String command) {

        String response = null;

        try {
            Process process = Runtime.getRuntime().exec(command);

            // Drain the output
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String data;
            // Reads stdout to the end so the child process can't stall on a full output pipe
            // before waitFor returns.
            for (data = reader.readLine(); data != null; data = reader.readLine()) {
            }
            process.waitFor();
        } catch (Exception ex) {
            XLog.d("[!!!] Exception om executeCommand: " + ex.toString());
        }

        return response;
    }

    public static void simulateKey(final int keyCode) {
        // The synchronous Instrumentation call blocks until the key events are delivered, so it
        // runs on its own thread and the caller is not held up.
        Thread buttonSimulateThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                }
                catch (Exception e) {
                    XLog.d("Exception in Utils.simulateKey: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        buttonSimulateThread.start();
    }

    public static int dpToPx(int dp){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The cast truncates toward zero. At density 2.0, 16 dp gives 32 px; at density 1.5, 3 dp
        // gives 4.5, which becomes 4.
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }
}
