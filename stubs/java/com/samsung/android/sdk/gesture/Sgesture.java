// Stand-in for the Samsung SDK (not served): plain device-feature code, not the real SDK.
package com.samsung.android.sdk.gesture;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Stand-in for the Samsung Gesture SDK's Sgesture (the SDK is not served), not the real thing.
 * The device has the air gesture feature when its package manager reports the system feature
 * {@link #FEATURE}; the start program sets it (ShadowPackageManager.setSystemFeature).
 */
public class Sgesture {
    public static final String FEATURE = "com.samsung.android.sdk.gesture";

    Context context;

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (!context.getPackageManager().hasSystemFeature(FEATURE)) {
            throw new SsdkUnsupportedException("This device does not support the gesture feature");
        }
        this.context = context.getApplicationContext();
    }
}
