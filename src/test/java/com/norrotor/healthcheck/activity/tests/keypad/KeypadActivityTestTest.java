/*
 * Robolectric tests of the keypad test activity, each driven through a DeviceJob that sets up the
 * simulated device with text commands, starts tests by name and reports them as "NAME code
 * [detail]" strings, where code 0 is a pass. Keys are fed as down/up pairs of KeyEvents. The tests
 * check that every shown key must be pressed and that a scan code can map a key to another button.
 * They also check that a long back press cancels with code 103 and that the backlight test ends
 * with its wake lock released.
 */
package com.norrotor.healthcheck.activity.tests.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.norrotor.healthcheck.activity.tests.DeviceJob;
import com.norrotor.start.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class KeypadActivityTestTest {

  /**
   * Sends a full press as an ACTION_DOWN then an ACTION_UP with the same key code and scan code;
   * device id -1 is the virtual keyboard id.
   */
  private static void press(Activity activity, int keyCode, int scanCode) {
    activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, -1, scanCode));
    activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, 0, -1, scanCode));
  }

  @Test
  public void sideKeysAllPressedPass() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("keys VOLUME_UP VOLUME_DOWN CAMERA");
    job.start("KEYPAD_SIDEKEYS");
    for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_VOLUME_DOWN}) {
      // The top activity is looked up again for each press, and 500 ms of simulated time pass
      // between keys. The order here differs from the device's key list, VOLUME_UP VOLUME_DOWN
      // CAMERA, yet the test still passes.
      press(job.host.top(), key, 0);
      job.host.advance(500);
    }
    assertEquals("KEYPAD_SIDEKEYS 0", job.results());
  }

  @Test
  public void everyKeyShownMustBePressedOnceEvenIfPressedAgain() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("keys VOLUME_UP MENU APP_SWITCH");
    // Launched directly rather than through job.start, so the test holds the activity and can
    // check isFinishing after each press.
    Activity keypad = job.host.launch(new Intent(RuntimeEnvironment.getApplication(), KeypadActivityTest.class)
        .putExtra("testName", "KEYPAD_SIDEKEYS"));
    press(keypad, KeyEvent.KEYCODE_MENU, 226); // the app switch key of some devices
    // With scan code 226 the MENU key code is taken as the app switch key, so that button is
    // checked rather than MENU.
    assertTrue(((RadioButton) keypad.findViewById(KeyMappings.APP_SWITCH_ID)).isChecked());
    press(keypad, KeyEvent.KEYCODE_VOLUME_UP, 0);
    press(keypad, KeyEvent.KEYCODE_VOLUME_UP, 0);
    // The repeated VOLUME_UP counts only once, and MENU is still unpressed, so the activity keeps
    // running.
    assertFalse(keypad.isFinishing());
    press(keypad, KeyEvent.KEYCODE_MENU, 0);
    // The plain MENU press, with scan code 0, is the last of the three shown keys, so the activity
    // now finishes.
    assertTrue(keypad.isFinishing());
  }

  @Test
  public void longBackPressCancels() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("keys VOLUME_UP");
    job.start("KEYPAD_SIDEKEYS");
    Views.press(job.host.top(), KeyEvent.KEYCODE_BACK, 0, true); // as the start program's `key KEYCODE_BACK long`
    job.idle(500);
    assertEquals("KEYPAD_SIDEKEYS 1 103", job.results());
  }

  @Test
  public void backlightLeftForHomeEndsWithTheBacklightOff() throws Exception {
    DeviceJob job = new DeviceJob();
    job.start("KEYPAD_BACKLIGHT");
    job.host.advance(500);
    job.device("home 11000"); // the test finishes while the user is away
    job.answer("YES");
    assertEquals("KEYPAD_BACKLIGHT 0", job.results());
    PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
    assertFalse(lock.isHeld());
  }
}
