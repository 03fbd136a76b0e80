/*
 * Puts MainActivity.startTest behind one batch of runtime permissions.
 * startTestWithPermissionCheck calls it at once when every listed permission is held and otherwise
 * requests all of them. onRequestPermissionsResult calls it only when the answer for request code
 * 0 grants every one.
 */
package com.norrotor.sfr.autodiag.ui;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  /**
   * All of these must be granted; one refusal blocks startTest and makes MainActivity show its
   * retry snackbar.
   */
  private static final String[] PERMISSION_STARTTEST = new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.CAMERA", "android.permission.CHANGE_WIFI_STATE", "android.permission.DISABLE_KEYGUARD", "android.permission.INTERNET", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.NFC", "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE", "android.permission.VIBRATE", "android.permission.WAKE_LOCK", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
  private static final int REQUEST_STARTTEST = 0;

  private MainActivityPermissionsDispatcher() {
  }

  static void startTestWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTTEST)) {
      target.startTest();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTTEST, REQUEST_STARTTEST);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTTEST:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startTest();
        }
        break;
      default:
        break;
    }
  }
}
