package com.norrotor.healthcheck.activity;

import static com.norrotor.healthcheck.activity.tests.DeviceJob.tests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.norrotor.healthcheck.activity.tests.DeviceJob;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.receivers.CommandReceiver;
import com.norrotor.start.device.SessionCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestLauncherTest {

    /**
     * A fresh DeviceJob, and so a fresh Host, for each test.
     */
    private final DeviceJob job = new DeviceJob();

    /** TestLauncher with that list, not yet let run. */
    private Activity launch(String... namesAndParams) {
        // Does not settle, so started test screens wait until question() hands TestLauncher their
        // results.
        return job.launcher = job.host.launch(new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class)
                .putExtra("healthcheck", tests(namesAndParams)));
    }

    @Test
    public void runsTheListInOrderAndReturnsEveryResult() {
        job.start("NO_SUCH_TEST", "", "DEVICE_MODEL", "DEVICE_MANUFACTURER");
        // "" is a test with an empty name. It gives "unknown", result 6, reason 107, where an
        // unrecognised name gives reason 106.
        assertEquals("NO_SUCH_TEST 6 106; unknown 6 107; DEVICE_MODEL 5 [robolectric]; DEVICE_MANUFACTURER 5 [robolectric]", job.results());
    }

    /** A later test that is unknown, or whose param has a date type or a non-numeric double, fails and the list goes on. */
    @Test
    public void laterTestsThatCannotStartFailAndTheListGoesOn() {
        // Each param goes to the test before it: the date param to DEVICE_MANUFACTURER,
        // "n:double=abc" to the second DEVICE_MODEL.
        job.start("DEVICE_MODEL", "NO_SUCH_TEST", "DEVICE_MANUFACTURER", "d:date=2026-01-01", "DEVICE_MODEL", "n:double=abc",
                "DEVICE_MANUFACTURER");
        assertEquals("DEVICE_MODEL 5 [robolectric]; NO_SUCH_TEST 6 106; DEVICE_MANUFACTURER 6 107; DEVICE_MODEL 6 107;"
                + " DEVICE_MANUFACTURER 5 [robolectric]", job.results());
    }

    /** A test closed with back without a result of its own fails with back's reason; the next one runs. */
    @Test
    public void aTestClosedWithoutAResultFailsAndTheListGoesOn() {
        job.start("SETTINGS_DEVICE_INFO_SETTINGS", "DEVICE_MODEL");
        // Back on the settings screen returns it cancelled, which becomes result 1, reason 103.
        job.host.top().onBackPressed();
        assertEquals("SETTINGS_DEVICE_INFO_SETTINGS 1 103; DEVICE_MODEL 5 [robolectric]", job.results());
    }

    @Test
    public void aListThatCannotBeReadGivesOneUnknownResult() {
        // No "healthcheck" extra at all.
        job.launcher = job.host.launch(new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class));
        assertEquals("unknown 6 107", job.results());
    }

    @Test
    public void paramsBecomeTypedExtras() {
        // A "<br>" in a text param becomes a newline in the extra.
        job.start("SETTINGS_DEVICE_INFO_SETTINGS", "limit:double=2.5", "strict:bool=true", "text:text=a<br>b");
        Intent started = job.host.top().getIntent();
        assertEquals("SETTINGS_DEVICE_INFO_SETTINGS", started.getStringExtra("testName"));
        assertEquals(2.5, started.getDoubleExtra("limit", 0), 0);
        assertTrue(started.getBooleanExtra("strict", false));
        assertEquals("a\nb", started.getStringExtra("text"));
    }

    @Test
    public void abortEndsTheRunningTestAndTheSessionGoesOn() {
        job.start("GENERAL_HDMI_TEST", "DEVICE_MODEL");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CommandReceiver.PERMISSION_ABORT_TEST);
        assertEquals(1, SessionCommands.abort(job.host));
        // The aborted HDMI test leaves no result of its own, and the list goes on to DEVICE_MODEL.
        assertEquals("DEVICE_MODEL 5 [robolectric]", job.results());
    }

    /**
     * Each ASK_USER result raises its question and the answer clicked is stored as that test's result. The results
     * are handed to TestLauncher as the test screens return them (those screens wait for device input).
     */
    @Test
    public void askUserResultsAreAnsweredByTheUser() {
        Activity launcher = launch("CAMERA_FRONT", "AUDIO_VIBRATOR", "CAMERA_FLASH", "KEYPAD_BACKLIGHT", "AUDIO_MICROPHONE",
                "AUDIO_LOUDSPEAKER", "DISPLAY_LED_LIGHT");
        // The negative button on CAMERA_FRONT's question fails it with reason 405.
        ask(launcher, AlertDialog.BUTTON_NEGATIVE);
        ask(launcher, 2, new Value("vibrator_count", "int", "2"));
        ask(launcher, 1, new Value("flash_count", "int", "1"));
        // Item 0 for a backlight count of 3 is a wrong answer: result 1, reason 202.
        ask(launcher, 0, new Value("backlight_count", "int", "3"));
        ask(launcher, 3, new Value("mic_count", "int", "3"));
        ask(launcher, 1, new Value("sound_result", "string", "beep"), new Value("sound_results", Arrays.asList("ring", "beep")));
        // For the LED sequence, item 1 matches a value of 2.
        ask(launcher, 1, new Value("led_sequence", "int", "2"));
        assertEquals("CAMERA_FRONT 1 405; AUDIO_VIBRATOR 0; CAMERA_FLASH 0; KEYPAD_BACKLIGHT 1 202; AUDIO_MICROPHONE 0;"
                + " AUDIO_LOUDSPEAKER 0; DISPLAY_LED_LIGHT 0", job.results());
    }

    /** A count result whose values hold no count of the expected name gets the generic question. */
    @Test
    public void aCountResultWithoutItsCountGetsTheGenericQuestion() {
        ask(launch("CAMERA_FLASH"), AlertDialog.BUTTON_POSITIVE, new Value("other", "int", "1"));
        assertEquals("CAMERA_FLASH 0", job.results());
    }

    /** An abort while TestLauncher itself asks ends the session with the abort result, in the Results its caller reads. */
    @Test
    public void abortDuringAQuestionEndsTheSession() {
        question(launch("CAMERA_FRONT", "DEVICE_MODEL"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CommandReceiver.PERMISSION_ABORT_TEST);
        assertEquals(1, SessionCommands.abort(job.host));
        // The abort result has no test name (null), result 2, reason 102. It is the only result,
        // so DEVICE_MODEL never runs.
        assertEquals("null 2 102", job.results());
    }

    /** The running test returns ASK_USER (3) with these values; the user clicks item `answer` (or that dialog button when negative). */
    private static void ask(Activity launcher, int answer, Value... values) {
        AlertDialog dialog = question(launcher, values);
        // The AlertDialog button constants are negative, which tells a button apart from an item
        // index, 0 and up.
        if (answer < 0) dialog.getButton(answer).performClick(); else shadowOf(dialog).clickOnItem(answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog question(Activity launcher, Value... values) {
        // Answers the screen TestLauncher started last, by the test name it was given.
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Result result = new Result();
        result.setTestname(started.getStringExtra("testName"));
        result.setResult(3);
        for (Value v : values) result.addValue(v);
        shadowOf(launcher).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("healthcheck", result));
        // Lets TestLauncher handle the result and show its dialog before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
