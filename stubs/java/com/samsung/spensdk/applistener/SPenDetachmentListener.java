// Stand-in for the Samsung SDK (not served): plain device-feature code, not the real SDK.
package com.samsung.spensdk.applistener;

/**
 * Stand-in for the Samsung S Pen SDK's SPenDetachmentListener (the SDK is not served), not the
 * real thing.
 */
public interface SPenDetachmentListener {
    void onSPenDetached(boolean detached);
}
