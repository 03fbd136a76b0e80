// Stand-in for the Samsung SDK (not served): plain device-feature code, not the real SDK.
package com.samsung.android.sdk.gesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Samsung Gesture SDK's SgestureHand (the SDK is not served), not the real
 * thing. While started, every air gesture the device reports as the broadcast {@link #ACTION}
 * (int extras "type" and "angle") reaches the listener on the given looper; the start program
 * sends those broadcasts.
 */
public class SgestureHand {
    public static final String ACTION = "com.samsung.android.sdk.gesture.HAND";

    private final Handler handler;
    private final Sgesture gesture;
    private BroadcastReceiver receiver;

    public SgestureHand(Looper looper, Sgesture gesture) {
        if (gesture == null || gesture.context == null) {
            throw new IllegalArgumentException("Sgesture is not initialized");
        }
        this.handler = new Handler(looper);
        this.gesture = gesture;
    }

    public void start(final int mode, final ChangeListener listener) {
        if (receiver != null) {
            throw new IllegalStateException("Already started");
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", mode);
                if (type == mode) {
                    listener.onChanged(new Info(type, intent.getIntExtra("angle", -1)));
                }
            }
        };
        gesture.context.registerReceiver(receiver, new IntentFilter(ACTION), null, handler);
    }

    public void stop() {
        if (receiver == null) {
            throw new IllegalStateException("Not started");
        }
        gesture.context.unregisterReceiver(receiver);
        receiver = null;
    }

    public interface ChangeListener {
        void onChanged(Info info);
    }

    public static class Info {
        private final int type;
        private final int angle;

        Info(int type, int angle) {
            this.type = type;
            this.angle = angle;
        }

        public int getType() {
            return type;
        }

        public int getAngle() {
            return angle;
        }
    }
}
