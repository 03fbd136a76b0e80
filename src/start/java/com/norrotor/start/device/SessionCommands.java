package com.norrotor.start.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norrotor.start.DeviceCommands;
import com.norrotor.start.Host;

import java.io.PrintStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The remote test session's input: the abort command that the health check's caller broadcasts. */
public class SessionCommands implements DeviceCommands {

  /**
   * This must be the exact action string the receivers register their filter for.
   */
  public static final String ACTION_ABORT_TEST = "com.norrotor.osgc.healthcheck.ACTION_ABORT_TEST";

  @Override
  public boolean run(Host host, String verb, String[] args, PrintStream out) {
    switch (verb) {
      case "help":
        out.println("  abort                      the abort-test broadcast (ACTION_ABORT_TEST) from this app, which holds PERMISSION_ABORT_TEST");
        return false;
      case "abort":
        out.println("abort broadcast reached " + abort(host) + " receiver(s)");
        host.settle();
        return true;
      default:
        return false;
    }
  }

  /**
   * Delivers ACTION_ABORT_TEST to the receivers registered for it whose permission the app holds, and
   * returns how many. Android gives a receiver that an activity registered that activity as its
   * context; Robolectric gives the activity's base context, so the live activity is handed instead.
   */
  public static int abort(Host host) {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(ACTION_ABORT_TEST);
    int reached = 0;
    for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
      // Only receivers with no permission, or with one the app holds, are reached.
      if (w.intentFilter.matchAction(ACTION_ABORT_TEST) && (w.broadcastPermission == null
          || app.checkCallingOrSelfPermission(w.broadcastPermission) == PackageManager.PERMISSION_GRANTED)) {
        Context context = w.context;
        // Every activity on the stack is checked, and the last whose base context matches is used.
        for (Activity a : host.stack()) {
          if (a.getBaseContext() == w.context) {
            context = a;
          }
        }
        // onReceive is called directly and synchronously, in registration order, so the count is
        // known when this returns.
        w.broadcastReceiver.onReceive(context, intent);
        reached++;
      }
    }
    return reached;
  }
}
