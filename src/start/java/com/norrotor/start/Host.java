package com.norrotor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;

/**
 * Drives the app's activities under Robolectric the way Android's activity manager would: starts
 * what an activity asks for, hands results back to the activity that asked, resumes
 * it. Robolectric only records those requests; this class carries them out.
 */
public class Host {

  /** One live activity, who asked for it and with which request code (-1: no result wanted). */
  private static final class Entry {
    final ActivityController<? extends Activity> controller;
    final Intent intent;
    final Activity caller;
    final int requestCode;
    /**
     * resumed and stopped track which lifecycle calls the controller has had, so pause, stop,
     * restart and resume are each issued only from the matching state.
     */
    boolean resumed;
    boolean stopped;

    Entry(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
      this.controller = controller;
      this.intent = intent;
      this.caller = caller;
      this.requestCode = requestCode;
    }

    Activity activity() {
      return controller.get();
    }
  }

  /**
   * Bottom first: the last entry is the foreground activity.
   */
  private final List<Entry> entries = new ArrayList<>();
  private final List<String> events = new ArrayList<>();
  private final Outputs outputs = new Outputs();
  /** The intent of another app's screen that covers the foreground activity, or null. */
  private Intent outside;

  /** Starts an activity with that intent over the current foreground one. */
  public Activity launch(Intent intent) {
    return launch(intent, null, -1);
  }

  /**
   * The caller and request code are kept in the entry so that finish can deliver the result; -1
   * means no result is wanted.
   */
  private Activity launch(Intent intent, Activity caller, int requestCode) {
    Class<? extends Activity> activityClass = resolve(intent);
    if (activityClass == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
      return null; // the permission dialog: `grant` / `deny` answer it
    }
    if (activityClass == null) {
      // Another app's screen (browser, settings): the caller goes to the background until `back`.
      events.add("outside screen (another app's, back returns): " + intent.toInsecureString());
      Entry top = topEntry();
      // Only a top that is not yet stopped goes to the background. Otherwise outside keeps its
      // earlier value.
      if (top != null && !top.stopped) {
        toBackground();
        outside = intent;
      }
      return null;
    }
    // As on a device, the activity below is paused before the new one is created, and it is
    // stopped only once the new one is up.
    Entry below = topEntry();
    if (below != null && below.resumed) {
      below.controller.pause();
      below.resumed = false;
    }
    Entry entry = new Entry(Robolectric.buildActivity(activityClass, intent), intent, caller, requestCode);
    entries.add(entry);
    events.add("started " + activityClass.getSimpleName()
        + (requestCode >= 0 ? " (request " + requestCode + ")" : ""));
    try {
      // As Android does: an activity that finishes in onCreate is neither started nor resumed.
      entry.controller.create();
      if (!entry.activity().isFinishing()) {
        entry.controller.start().postCreate(null).resume().visible();
      }
    } catch (RuntimeException e) {
      // A failed start is taken off the stack so entries never holds a half-created activity; the
      // exception still propagates.
      entries.remove(entry);
      throw e;
    }
    entry.resumed = true;
    // When the new activity finished at once, the one below is left unstopped and needs no restart
    // when that activity goes.
    if (below != null && !below.stopped && !entry.activity().isFinishing()) {
      below.controller.stop();
      below.stopped = true;
    }
    return entry.activity();
  }

  @SuppressWarnings("unchecked")
  private Class<? extends Activity> resolve(Intent intent) {
    String name = null;
    if (intent.getComponent() != null) {
      // A component of another package resolves to null and is treated as another app's screen.
      if (intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
        name = intent.getComponent().getClassName();
      }
    } else {
      // An implicit intent counts only when the package manager resolves it to one of this app's
      // activities.
      ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
      if (info != null && info.activityInfo != null
          && info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
        name = info.activityInfo.name;
      }
    }
    if (name == null) {
      return null;
    }
    try {
      // A class that cannot be found gives null, which launch handles as an outside screen.
      return (Class<? extends Activity>) Class.forName(name, true, Host.class.getClassLoader());
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  /**
   * Runs the main looper, starts what was asked for, finishes what finished and delivers its
   * result, again and again until nothing changes.
   */
  public void settle() {
    // Capped at 1000 rounds, so activities that keep starting or finishing each other end in
    // IllegalStateException instead of a hang.
    for (int round = 0; round < 1000; round++) {
      shadowOf(Looper.getMainLooper()).idle();
      drawFrame();
      events.addAll(outputs.changes());
      boolean changed = false;

      // Requests come out of Robolectric's record newest first; replay them in order.
      List<IntentForResult> started = new ArrayList<>();
      ShadowApplication record = shadowOf(RuntimeEnvironment.getApplication());
      IntentForResult next;
      while ((next = record.getNextStartedActivityForResult()) != null) {
        started.add(0, next);
      }
      // The record is emptied so that no start is launched again in a later round.
      record.clearNextStartedActivities();
      for (IntentForResult request : started) {
        // remove both finds and drops the caller. A start made without startActivityForResult gets
        // null, and its result goes nowhere.
        launch(request.intent, ShadowActivityResults.CALLERS.remove(request.intent), request.requestCode);
        changed = true;
      }

      // Iterates over a copy because finish changes entries; contains skips an entry already gone.
      for (Entry entry : new ArrayList<>(entries)) {
        if (entries.contains(entry) && entry.activity().isFinishing()) {
          finish(entry);
          changed = true;
        }
      }
      if (!changed) {
        return;
      }
    }
    throw new IllegalStateException("activities keep starting and finishing");
  }

  /**
   * Draws the foreground windows as the display would each frame (Robolectric draws none), so
   * that what moves while drawn (a pager's smooth scroll) moves on with the clock.
   */
  private void drawFrame() {
    Activity top = top();
    if (top == null) {
      return;
    }
    for (View root : Views.windows(top)) {
      // A window not yet laid out is skipped, since createBitmap rejects a width or height of 0.
      if (root.getWidth() > 0 && root.getHeight() > 0) {
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
      }
    }
  }

  /**
   * The order is: pause, read the result, restart the one below, deliver the result, then resume
   * it. This way the caller gets onActivityResult before onResume, as on a device.
   */
  private void finish(Entry entry) {
    // Taken before removal: the activity below comes back only when the finishing one was on top.
    boolean wasTop = entry == topEntry();
    entries.remove(entry);
    if (entry.resumed) {
      entry.controller.pause();
      entry.resumed = false;
    }
    // The result is read before destroy.
    int resultCode = shadowOf(entry.activity()).getResultCode();
    Intent data = shadowOf(entry.activity()).getResultIntent();
    events.add("finished " + entry.activity().getClass().getSimpleName());

    Entry newTop = topEntry();
    if (wasTop && newTop != null && newTop.stopped) {
      newTop.controller.restart();
      newTop.stopped = false;
    }
    try {
      // A caller that has itself finished in the meantime gets no result.
      if (entry.requestCode >= 0 && entry.caller != null && isLive(entry.caller)) {
        events.add("result " + resultName(resultCode) + " to " + entry.caller.getClass().getSimpleName()
            + " (request " + entry.requestCode + ")");
        // What receiveResult does, with the request code this start had (receiveResult looks it
        // up by intent filter, which two starts of one activity share).
        shadowOf(entry.caller).internalCallDispatchActivityResult(null, entry.requestCode, resultCode, data);
      }
    } finally {
      // This runs in finally, so the new top resumes and the finished activity is destroyed even
      // when onActivityResult throws.
      if (wasTop && newTop != null && !newTop.resumed && !newTop.activity().isFinishing()) {
        newTop.controller.resume();
        newTop.resumed = true;
      }
      // An activity stopped earlier, by toBackground for instance, is not stopped twice.
      if (!entry.stopped) {
        entry.controller.stop();
      }
      entry.controller.destroy();
    }
  }

  /**
   * For example: -1 gives "RESULT_OK", 0 gives "RESULT_CANCELED", and 5 gives "5".
   */
  private static String resultName(int resultCode) {
    if (resultCode == Activity.RESULT_OK) {
      return "RESULT_OK";
    }
    return resultCode == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : String.valueOf(resultCode);
  }

  private boolean isLive(Activity activity) {
    for (Entry entry : entries) {
      // Compared by identity, not equals.
      if (entry.activity() == activity) {
        return true;
      }
    }
    return false;
  }

  private Entry topEntry() {
    return entries.isEmpty() ? null : entries.get(entries.size() - 1);
  }

  /** The foreground activity, or null when none is left. */
  public Activity top() {
    Entry entry = topEntry();
    return entry == null ? null : entry.activity();
  }

  /**
   * Lets ms pass: the Robolectric clock and the main looper move on while the app's own threads
   * run for real, then settles.
   */
  public void advance(long ms) throws InterruptedException {
    // Time moves in steps of at most 50 ms. For example, 120 ms runs as 50, 50 and 20, each slept
    // in real time and then idled on the looper, so the app's threads and the clock stay close.
    // With ms of 0 or less, only one settle runs.
    long left = ms;
    while (left > 0) {
      long step = Math.min(left, 50);
      Thread.sleep(step);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
      settle();
      left -= step;
    }
    settle();
  }

  /** The intent of another app's screen shown over the app's activities, or null. */
  public Intent outside() {
    return outside;
  }

  /** Leaves another app's screen, if one is shown: the activity under it restarts. */
  public boolean leaveOutside() {
    Entry top = topEntry();
    // There is nothing to leave when no outside screen is shown or no activity is left.
    if (outside == null || top == null) {
      return false;
    }
    outside = null;
    toForeground();
    events.add("back from the outside screen to " + top.activity().getClass().getSimpleName());
    settle();
    return true;
  }

  /** Live activities, bottom first. */
  public List<Activity> stack() {
    List<Activity> activities = new ArrayList<>();
    for (Entry entry : entries) {
      activities.add(entry.activity());
    }
    return activities;
  }

  /** What happened since the last call (activities started, finished, results; device outputs), oldest first. */
  public List<String> takeEvents() {
    // Copied before clearing, so the caller owns the returned list.
    List<String> taken = new ArrayList<>(events);
    events.clear();
    return taken;
  }

  /**
   * The home key, or another app's screen: the foreground activity is paused and stopped, and kept
   * so, so that its finish later neither pauses nor stops it again. Returns it.
   */
  public Activity toBackground() {
    // Requires a live activity: with none, top is null and this throws.
    Entry top = topEntry();
    if (top.resumed) {
      top.controller.pause();
      top.resumed = false;
    }
    if (!top.stopped) {
      top.controller.stop();
      top.stopped = true;
    }
    return top.activity();
  }

  /** Back from the home screen or another app's: the foreground activity restarts and resumes. */
  public void toForeground() {
    Entry top = topEntry();
    // Does nothing when the top activity is not stopped.
    if (top != null && top.stopped) {
      top.controller.restart();
      top.stopped = false;
      top.controller.resume();
      top.resumed = true;
    }
  }
}
