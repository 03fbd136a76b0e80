package com.norrotor.healthcheck.activity;

import static com.norrotor.healthcheck.Drive.idle;
import static com.norrotor.healthcheck.Drive.results;
import static com.norrotor.healthcheck.Drive.test;
import static com.norrotor.healthcheck.Drive.tests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.pojos.tests.Tests;
import com.norrotor.healthcheck.receivers.CommandReceiver;
import com.norrotor.start.Host;
import com.norrotor.start.device.SessionCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestLauncherTest {

    private final Host host = new Host();

    private static Intent intent(Tests tests) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class);
        return tests == null ? intent : intent.putExtra("healthcheck", tests);
    }

    private Activity run(Tests tests) {
        Activity launcher = host.launch(intent(tests));
        host.settle();
        return launcher;
    }

    @Test
    public void runsTheListInOrderAndReturnsEveryResult() {
        Activity launcher = run(tests(test("NO_SUCH_TEST"), test(""), test("DEVICE_MODEL"), test("DEVICE_MANUFACTURER")));
        assertTrue(launcher.isFinishing());
        assertEquals("NO_SUCH_TEST:6:106 unknown:6:107 DEVICE_MODEL:5:null DEVICE_MANUFACTURER:5:null", results(launcher));
    }

    @Test
    public void aListThatCannotBeReadGivesOneUnknownResult() {
        assertEquals("unknown:6:107", results(run(null)));
    }

    @Test
    public void paramsBecomeTypedExtras() {
        run(tests(test("SETTINGS_DEVICE_INFO_SETTINGS", "limit", "2.5", "double", "strict", "true", "bool", "text", "a<br>b", "text")));
        Intent started = host.top().getIntent();
        assertEquals("SETTINGS_DEVICE_INFO_SETTINGS", started.getStringExtra("testName"));
        assertEquals(2.5, started.getDoubleExtra("limit", 0), 0);
        assertTrue(started.getBooleanExtra("strict", false));
        assertEquals("a\nb", started.getStringExtra("text"));
    }

    @Test
    public void abortEndsTheRunningTestAndTheSessionGoesOn() {
        Activity launcher = run(tests(test("GENERAL_HDMI_TEST"), test("DEVICE_MODEL")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CommandReceiver.PERMISSION_ABORT_TEST);
        assertEquals(1, SessionCommands.abort(host));
        host.settle();
        assertTrue(launcher.isFinishing());
        assertEquals("DEVICE_MODEL:5:null", results(launcher));
    }

    /**
     * Each ASK_USER result raises its question and the answer clicked is stored as that test's result. The results
     * are handed to TestLauncher as the test screens return them (those screens wait for device input).
     */
    @Test
    public void askUserResultsAreAnsweredByTheUser() {
        Activity launcher = host.launch(intent(tests(test("CAMERA_FRONT"), test("AUDIO_VIBRATOR"), test("CAMERA_FLASH"),
                test("KEYPAD_BACKLIGHT"), test("AUDIO_MICROPHONE"), test("AUDIO_LOUDSPEAKER"), test("DISPLAY_LED_LIGHT"))));
        ask(launcher, AlertDialog.BUTTON_NEGATIVE);
        ask(launcher, 2, new Value("vibrator_count", "int", "2"));
        ask(launcher, 1, new Value("flash_count", "int", "1"));
        ask(launcher, 0, new Value("backlight_count", "int", "3"));
        ask(launcher, 3, new Value("mic_count", "int", "3"));
        ask(launcher, 1, new Value("sound_result", "string", "beep"), new Value("sound_results", Arrays.asList("ring", "beep")));
        ask(launcher, 1, new Value("led_sequence", "int", "2"));
        assertTrue(launcher.isFinishing());
        assertEquals("CAMERA_FRONT:1:405 AUDIO_VIBRATOR:0:null CAMERA_FLASH:0:null KEYPAD_BACKLIGHT:1:202 AUDIO_MICROPHONE:0:null"
                + " AUDIO_LOUDSPEAKER:0:null DISPLAY_LED_LIGHT:0:null", results(launcher));
    }

    /** An abort while TestLauncher itself asks ends the session with the abort result, in the Results its caller reads. */
    @Test
    public void abortDuringAQuestionEndsTheSession() {
        Activity launcher = host.launch(intent(tests(test("CAMERA_FRONT"), test("DEVICE_MODEL"))));
        question(launcher);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CommandReceiver.PERMISSION_ABORT_TEST);
        assertEquals(1, SessionCommands.abort(host));
        host.settle();
        assertEquals("null:2:102", results(launcher));
    }

    /** The running test returns ASK_USER (3) with these values; the user clicks item `answer` (or that dialog button when negative). */
    private static void ask(Activity launcher, int answer, Value... values) {
        AlertDialog dialog = question(launcher, values);
        if (answer < 0) dialog.getButton(answer).performClick(); else shadowOf(dialog).clickOnItem(answer);
        idle();
    }

    private static AlertDialog question(Activity launcher, Value... values) {
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Result result = new Result();
        result.setTestname(started.getStringExtra("testName"));
        result.setResult(3);
        for (Value v : values) result.addValue(v);
        shadowOf(launcher).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("healthcheck", result));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
