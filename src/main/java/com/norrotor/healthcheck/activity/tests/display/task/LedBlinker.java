/*
 * Lights the notification LED in red, green and blue, in an order picked by the first execute
 * argument, then wakes and unlocks the screen. doInBackground posts notification id 0 once per
 * colour and keeps each lit for LED_ON_PAUSE ms by waiting on this object's monitor. It then sets
 * the activity's LED-test flag. onPostExecute then disables the keyguard and takes a full wake
 * lock, keeping both in fields. release() undoes them and is useful only after onPostExecute has
 * stored them.
 */
package com.norrotor.healthcheck.activity.tests.display.task;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.norrotor.healthcheck.R;
import com.norrotor.healthcheck.activity.tests.display.DisplayActivityTest;
import com.norrotor.healthcheck.utils.XLog;

/**
 * Background task that lights the notification LED in one of three color orders, then wakes and
 * unlocks the screen on the UI thread until {@link #release()}.
 */
public class LedBlinker extends AsyncTask<Integer, Void, Boolean>
{

    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private DisplayActivityTest mActivity;
    /**
     * Null until onPostExecute stores it; release() checks for null before using this or
     * mWakeLock.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;
    private PowerManager.WakeLock mWakeLock;
    private final int LED_OFF_PAUSE = 500;
    /**
     * Used both as the LED on-time and as the wait per colour, so each colour stays posted for
     * 1500 ms, about 4.5 s for a sequence.
     */
    private final int LED_ON_PAUSE = 1500;

    public LedBlinker(DisplayActivityTest activity) {
        mActivity = activity;
    }

    @Override
    protected Boolean doInBackground(Integer... params)
    {
        mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears this app's posted notifications so the LED starts from a known state before id 0
        // is reused.
        mNotificationManager.cancelAll();
        mNotification = new Notification();
        // The lights flag and the on/off times are set here; notifyLed sets the color before each
        // notify.
        mNotification.flags = Notification.FLAG_SHOW_LIGHTS;
        mNotification.ledOnMS = LED_ON_PAUSE;
        mNotification.ledOffMS = LED_OFF_PAUSE;
        mNotification.icon = R.drawable.circle_grey;
        try
        {
            // The lock is needed because wait() in notifyLed needs this object's monitor; without
            // it wait throws IllegalMonitorStateException.
            synchronized (LedBlinker.this)
            {
                int ledToRun = params[0];
                XLog.d("Random led sequence to run: " + ledToRun);
                // Any value other than 1, 2 or 3 lights nothing but still sets the test flag and
                // returns true.
                switch (ledToRun) {
                    case 1:
                        notifyLed(Color.RED);
                        notifyLed(Color.GREEN);
                        notifyLed(Color.BLUE);
                        break;
                    case 2:
                        notifyLed(Color.GREEN);
                        notifyLed(Color.BLUE);
                        notifyLed(Color.RED);
                        break;
                    case 3:
                        notifyLed(Color.BLUE);
                        notifyLed(Color.RED);
                        notifyLed(Color.GREEN);
                        break;
                }
                mActivity.setHasLedTestRun(true);
            }
            return true;
        } catch (InterruptedException e)
        {
            e.printStackTrace();
            XLog.e(mActivity, e.getMessage());
            // doInBackground returns false only when interrupted during a wait; onPostExecute does
            // not read the result and runs the unlock either way.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        /** try to unlock screen */
        try {
            KeyguardManager keyguardManager = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock(getClass().getSimpleName());
            lock.disableKeyguard();
            // Stored before the wake lock is created, so if a later step throws, release() still
            // re-enables the keyguard while mWakeLock stays null.
            mKeyguardLock = lock;
            int flags = PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE;
            /** acquire a wake lock */
            PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(flags, getClass().getSimpleName());
            // Not reference-counted, so the single release() call frees it however many times it
            // was acquired.
            wakeLock.setReferenceCounted(false);
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
                wakeLock.acquire();
            }
            mWakeLock = wakeLock;
        } catch (Exception e) {
            XLog.e(mActivity, "Can't unlock screen : " + e.getMessage());
        }
    }

    /**
     * Releases the wake lock that onPostExecute acquired and re-enables the keyguard that it
     * disabled; called when the LED test's activity is destroyed.
     */
    public void release() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
    }

    /**
     * Sets the colour on the shared notification, posts it as id 0, blocks LED_ON_PAUSE ms, then
     * cancels it so the next colour starts from an unlit notification.
     */
    private void notifyLed(int ledColor) throws InterruptedException
    {
        mNotification.ledARGB = ledColor;
        mNotificationManager.notify(0, mNotification);
        wait(LED_ON_PAUSE);
        mNotificationManager.cancel(0);
    }
}
