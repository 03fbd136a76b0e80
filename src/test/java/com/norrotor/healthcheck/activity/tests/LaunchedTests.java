package com.norrotor.healthcheck.activity.tests;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;

/**
 * Test driver: starts TestLauncher with a "Tests" extra under "healthcheck" and plays the
 * activity manager's part for it: starts the test activity it asks for and hands that activity's
 * result back to it.
 */
public final class LaunchedTests {

    public final ActivityController<TestLauncher> launcher;
    public Activity test;
    private IntentForResult request;

    public LaunchedTests(String... testNames) {
        Tests tests = new Tests();
        for (String name : testNames) {
            tests.addTest(new Test(name, 0, new ArrayList<>()));
        }
        Intent intent = new Intent().putExtra("healthcheck", tests);
        launcher = Robolectric.buildActivity(TestLauncher.class, intent).setup();
        startRequested();
    }

    /** Starts the test activity TestLauncher asked for last, if any. */
    private void startRequested() {
        request = shadowOf(launcher.get()).getNextStartedActivityForResult();
        test = null;
        if (request != null) {
            try {
                Class<? extends Activity> type = Class.forName(request.intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                test = Robolectric.buildActivity(type, request.intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        settle();
    }

    /** Runs the main looper; a finished test activity's result goes back to TestLauncher. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (test != null && test.isFinishing()) {
            shadowOf(launcher.get()).receiveResult(request.intent, shadowOf(test).getResultCode(),
                    shadowOf(test).getResultIntent());
            startRequested();
        }
    }

    /** Waits (up to 20 s) for test activities whose work runs on a background thread. */
    public void settleWithin(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (test != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            settle();
        }
    }

    /** The results TestLauncher returned, or null while it runs. */
    public Results results() {
        Intent data = shadowOf(launcher.get()).getResultIntent();
        return data == null ? null : (Results) data.getParcelableExtra("healthcheck");
    }

    /** "testname result reason [values]" of each result, e.g. "BATTERY_LEVEL 4 305 [10%]". */
    public static String describe(Results results) {
        StringBuilder sb = new StringBuilder();
        for (Result r : results.getResults()) {
            StringBuilder values = new StringBuilder();
            for (com.norrotor.healthcheck.pojos.results.Value v : r.getValues()) {
                values.append(values.length() == 0 ? "" : ",").append(v.getValue());
            }
            sb.append(sb.length() == 0 ? "" : "; ").append(r.getTestname()).append(' ').append(r.getResult())
                    .append(' ').append(r.getReason()).append(" [").append(values).append(']');
        }
        return sb.toString();
    }

    public String describe() {
        return describe(results());
    }
}
