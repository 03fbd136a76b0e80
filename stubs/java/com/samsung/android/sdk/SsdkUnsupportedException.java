// Stand-in for the Samsung SDK (not served): plain device-feature code, not the real SDK.
package com.samsung.android.sdk;

/**
 * Stand-in for the Samsung SDK's SsdkUnsupportedException (the SDK is not served), not the real
 * thing: thrown by the stand-in Sgesture when the device does not have the feature.
 */
public class SsdkUnsupportedException extends Exception {

    /**
     * This exception holds a message only, while the SDK's also carries an error type.
     */
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
