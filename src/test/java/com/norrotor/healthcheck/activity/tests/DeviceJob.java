package com.norrotor.healthcheck.activity.tests;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.tests.Param;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;
import com.norrotor.start.Host;
import com.norrotor.start.device.SoundCameraKeyCommands;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** One job as the app runs it: TestLauncher with a Tests extra, device verbs, the user's answer. */
public class DeviceJob {

  public final Host host = new Host();
  private final SoundCameraKeyCommands device = new SoundCameraKeyCommands();
  private Activity launcher;

  /** params as "name:type=value", e.g. "count:text=2", "timeout:double=5". */
  public DeviceJob start(String testName, String... params) {
    List<Param> list = new ArrayList<>();
    for (String p : params) {
      Param param = new Param();
      param.setName(p.substring(0, p.indexOf(':')));
      param.setType(p.substring(p.indexOf(':') + 1, p.indexOf('=')));
      param.setValue(p.substring(p.indexOf('=') + 1));
      list.add(param);
    }
    Tests tests = new Tests();
    tests.addTest(new Test(testName, 0, list));
    launcher = host.launch(new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class).putExtra("healthcheck", tests));
    host.settle();
    return this;
  }

  /** A device verb of the start program; returns what it printed. */
  public String device(String line) throws Exception {
    String[] words = line.split(" ");
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    device.run(host, words[0], java.util.Arrays.copyOfRange(words, 1, words.length), new PrintStream(printed, true));
    host.settle();
    return printed.toString();
  }

  public DeviceJob advance(long ms) throws Exception {
    host.advance(ms);
    return this;
  }

  /** Taps the dialog button or list item with that text in TestLauncher's question. */
  public void answer(String text) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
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
      if (items[i].toString().trim().equals(text)) {
        shadowOf(dialog).clickOnItem(i);
        host.settle();
        return;
      }
    }
    throw new AssertionError("no answer \"" + text + "\" in " + shadowOf(dialog).getTitle());
  }

  /** The one result TestLauncher returned, once it finished. */
  public Result result() {
    if (!launcher.isFinishing()) {
      throw new AssertionError("TestLauncher still running, on screen: " + host.top());
    }
    Results results = shadowOf(launcher).getResultIntent().getParcelableExtra("healthcheck");
    return results.getResults().get(0);
  }
}
