/*
 * Robolectric tests of the update dialog on both the app's launch screen and the main screen. The
 * store's latest version is set through a system property that AppUpdater reads. For a newer
 * version, each screen shows one dialog that back does not close, with only an "Update" button
 * that opens the app's store page. When the property names 1.4.13, no dialog appears. Both
 * networks are reported disconnected, so the main screen reaches no PubNub server.
 */
package com.norrotor.sfr.autodiag.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.github.javiersantos.appupdater.AppUpdater;
import com.norrotor.sfr.autodiag.R;
import com.norrotor.start.Host;
import com.norrotor.start.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The update dialog of the setup and main screens, against the store's latest version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Host host = new Host();

  @After
  public void clearStoreVersion() {
    // The property is process-wide, so it is cleared after each test to keep it out of other
    // tests.
    System.clearProperty(AppUpdater.STORE_VERSION_PROPERTY);
  }

  /** The setup screen as the app starts, then the main screen (offline: no PubNub server reached). */
  private Intent[] screens() {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
      // Disconnected though marked available (the fourth argument), for both mobile and Wi-Fi.
      shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
          type, 0, true, NetworkInfo.State.DISCONNECTED));
    }
    // The launcher intent of the app's own package, then the main screen's start intent.
    return new Intent[] {app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
        MainActivity.getStartIntent(app)};
  }

  @Test
  public void newerStoreVersionShowsADialogWhoseOnlyButtonOpensTheStorePage() {
    System.setProperty(AppUpdater.STORE_VERSION_PROPERTY, "1.5.0");
    for (Intent screen : screens()) {
      Activity activity = host.launch(screen);
      host.settle();
      // Exactly one dialog, so the update check shows it only once per screen.
      assertEquals(1, Views.dialogs(activity).size());
      Dialog dialog = Views.dialogs(activity).get(0);
      View window = dialog.getWindow().getDecorView();
      assertEquals(app.getString(R.string.app_updater_title),
          ((TextView) Views.find(window, "alertTitle")).getText().toString());
      dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      host.settle();
      // Back down and up leave the dialog showing, so it cannot be cancelled.
      assertTrue(dialog.isShowing());
      assertNull(Views.find(window, "button2"));
      // button2 and button3 are the negative and neutral buttons of an AlertDialog layout, and
      // neither exists here.
      assertNull(Views.find(window, "button3"));
      TextView update = (TextView) Views.find(window, "button1");
      assertEquals("Update", update.getText().toString());
      update.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // peekNextStartedActivity leaves the started intent in the queue.
      Intent opened = shadowOf(app).peekNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, opened.getAction());
      assertEquals("market://details?id=" + app.getPackageName(), opened.getDataString());
      // Settles the store intent before the next screen is launched.
      host.settle();
    }
  }

  @Test
  public void installedVersionShowsNoDialog() {
    System.setProperty(AppUpdater.STORE_VERSION_PROPERTY, "1.4.13");
    for (Intent screen : screens()) {
      Activity activity = host.launch(screen);
      host.settle();
      // With 1.4.13 as the store version, neither screen shows any dialog.
      assertTrue(Views.dialogs(activity).isEmpty());
    }
  }
}
