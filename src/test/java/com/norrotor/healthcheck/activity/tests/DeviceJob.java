package com.norrotor.healthcheck.activity.tests;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.pojos.tests.Param;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;
import com.norrotor.start.DeviceCommands;
import com.norrotor.start.Host;
import com.norrotor.start.Start;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A job as the app runs it: TestLauncher started with a Tests extra under "healthcheck", driven by
 * the start program's Host (which starts the test activities it asks for and hands their results
 * back), the start program's device verbs, the user's answers.
 */
public class DeviceJob {

  public final Host host = new Host();
  /** The TestLauncher whose results {@link #results()} reads. */
  public Activity launcher;

  /** Test names, each followed by its params as "name:type=value", e.g. "CAMERA_FLASH", "count:text=2". */
  public static Tests tests(String... namesAndParams) {
    Tests tests = new Tests();
    for (String s : namesAndParams) {
      if (s.contains("=")) {
        // A param joins the last test added. A param before any test makes get(-1) throw.
        tests.getTests().get(tests.getTests().size() - 1).addParam(param(s));
      } else {
        tests.addTest(new Test(s, 0, new ArrayList<>()));
      }
    }
    return tests;
  }

  public static Param param(String nameTypeValue) {
    Param param = new Param();
    // Splits at the first ':' and the first '=', e.g. "limit:double=2.5" gives name limit, type
    // double, value 2.5. The value may still hold ':' or '='.
    param.setName(nameTypeValue.substring(0, nameTypeValue.indexOf(':')));
    param.setType(nameTypeValue.substring(nameTypeValue.indexOf(':') + 1, nameTypeValue.indexOf('=')));
    param.setValue(nameTypeValue.substring(nameTypeValue.indexOf('=') + 1));
    return param;
  }

  /** Starts TestLauncher with that list (see {@link #tests}) and lets it run. */
  public DeviceJob start(String... namesAndParams) {
    launcher = host.launch(new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class)
        .putExtra("healthcheck", tests(namesAndParams)));
    host.settle();
    return this;
  }

  /** A device verb of the start program, e.g. "headset plug"; returns what it printed. */
  public String device(String line) throws Exception {
    String[] words = line.split(" ");
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    for (DeviceCommands family : Start.COMMANDS) {
      // Families are tried in Start.COMMANDS order, and the first whose run returns true handles
      // the verb. An unknown verb prints nothing.
      if (family.run(host, words[0], Arrays.copyOfRange(words, 1, words.length), new PrintStream(printed, true))) {
        break;
      }
    }
    host.settle();
    return printed.toString();
  }

  /** Lets ms pass on Robolectric's clock only (no real time), then settles. */
  public void idle(long ms) {
    // Only the main looper's clock moves. Work on other threads does not advance.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    host.settle();
  }

  /** Lets up to ms pass, in real time too, until TestLauncher has finished. */
  public void settleWithin(long ms) throws InterruptedException {
    // Steps of 100 ms, stopping once TestLauncher is finishing. The total is ms rounded up to the
    // step, e.g. 250 gives 300.
    for (long waited = 0; !launcher.isFinishing() && waited < ms; waited += 100) {
      host.advance(100);
    }
  }

  /** Taps the dialog button or list item with that text in TestLauncher's question. */
  public void answer(String text) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Buttons are checked before list items. Hidden or absent buttons are skipped.
    for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
      Button button = dialog.getButton(which);
      if (button != null && button.getVisibility() == Button.VISIBLE && text.contentEquals(button.getText())) {
        button.performClick();
        host.settle();
        return;
      }
    }
    CharSequence[] items = shadowOf(dialog).getItems();
    for (int i = 0; items != null && i < items.length; i++) {
      // Item text is trimmed before comparing.
      if (items[i].toString().trim().equals(text)) {
        shadowOf(dialog).clickOnItem(i);
        host.settle();
        return;
      }
    }
    throw new AssertionError("no answer \"" + text + "\" in " + shadowOf(dialog).getTitle());
  }

  /** "name result [reason] [[values]]" of each result TestLauncher returned, e.g. "BATTERY_LEVEL 4 305 [10%]; DEVICE_MODEL 5 [X]". */
  public String results() {
    host.settle();
    // The result intent is only read once TestLauncher is finishing. Otherwise the failure names
    // the screen still on top.
    if (!launcher.isFinishing()) {
      throw new AssertionError("TestLauncher still running, on screen: " + host.top());
    }
    Results results = shadowOf(launcher).getResultIntent().getParcelableExtra("healthcheck");
    StringBuilder sb = new StringBuilder();
    for (Result r : results.getResults()) {
      sb.append(sb.length() == 0 ? "" : "; ").append(r.getTestname()).append(' ').append(r.getResult());
      // The reason appears only when set, and the brackets only when values exist.
      sb.append(r.getReason() != null ? " " + r.getReason() : "");
      StringBuilder values = new StringBuilder();
      for (Value v : r.getValues()) {
        values.append(values.length() == 0 ? "" : ",").append(v.getValue());
      }
      sb.append(values.length() > 0 ? " [" + values + "]" : "");
    }
    return sb.toString();
  }
}
