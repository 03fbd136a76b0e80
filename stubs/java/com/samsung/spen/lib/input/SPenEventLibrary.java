// Stand-in for the Samsung SDK (not served): plain device-feature code, not the real SDK.
package com.samsung.spen.lib.input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.spensdk.applistener.SPenDetachmentListener;

/**
 * Stand-in for the Samsung S Pen SDK's SPenEventLibrary (the SDK is not served), not the real
 * thing. The device reports the pen's state with the sticky broadcast {@link #ACTION} and its
 * boolean extra {@link #EXTRA_INSERTED}; the start program sends it. A registered listener hears
 * the current state at once (sticky) and every change after.
 */
public class SPenEventLibrary {
    public static final String ACTION = "com.samsung.pen.INSERT";
    public static final String EXTRA_INSERTED = "penInsert";

    private BroadcastReceiver receiver;

    public void registerSPenDetachmentListener(Context context, final SPenDetachmentListener listener) {
        unregisterSPenDetachmentListener(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onSPenDetached(!intent.getBooleanExtra(EXTRA_INSERTED, true));
            }
        };
        if (context.registerReceiver(null, new IntentFilter(ACTION)) == null) {
            context.sendStickyBroadcast(new Intent(ACTION).putExtra(EXTRA_INSERTED, true));
        }
        context.registerReceiver(receiver, new IntentFilter(ACTION));
    }

    public void unregisterSPenDetachmentListener(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
