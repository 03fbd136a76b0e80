package com.norrotor.healthcheck.activity.tests;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;
import com.norrotor.start.Host;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * TestLauncher started with a "Tests" extra under "healthcheck", driven by the start program's
 * Host (which starts the test activities it asks for and hands their results back).
 */
public final class LaunchedTests {

    public final Host host = new Host();
    private final Activity launcher;

    public LaunchedTests(String... testNames) {
        Tests tests = new Tests();
        for (String name : testNames) {
            tests.addTest(new Test(name, 0, new ArrayList<>()));
        }
        launcher = host.launch(new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class)
                .putExtra("healthcheck", tests));
        host.settle();
    }

    /** Lets up to ms pass until TestLauncher has returned its results. */
    public void settleWithin(long ms) throws InterruptedException {
        for (long waited = 0; results() == null && waited < ms; waited += 100) {
            host.advance(100);
        }
    }

    /** The results TestLauncher returned, or null while it runs. */
    public Results results() {
        Intent data = shadowOf(launcher).getResultIntent();
        return data == null ? null : (Results) data.getParcelableExtra("healthcheck");
    }

    /** "testname result reason [values]" of each result, e.g. "BATTERY_LEVEL 4 305 [10%]". */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (Result r : results().getResults()) {
            StringBuilder values = new StringBuilder();
            for (Value v : r.getValues()) {
                values.append(values.length() == 0 ? "" : ",").append(v.getValue());
            }
            sb.append(sb.length() == 0 ? "" : "; ").append(r.getTestname()).append(' ').append(r.getResult())
                    .append(' ').append(r.getReason()).append(" [").append(values).append(']');
        }
        return sb.toString();
    }
}
