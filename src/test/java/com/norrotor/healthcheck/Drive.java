package com.norrotor.healthcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.tests.Param;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;

/** Test lists in and results out, for the session tests (com.norrotor.start.Host starts the activities). */
public final class Drive {

    public static Tests tests(Test... list) {
        Tests tests = new Tests();
        for (Test t : list) tests.addTest(t);
        return tests;
    }

    public static Test test(String name, String... nameValueType) {
        Test t = new Test();
        t.setTestname(name);
        for (int i = 0; i < nameValueType.length; i += 3) {
            Param p = new Param();
            p.setName(nameValueType[i]);
            p.setValue(nameValueType[i + 1]);
            p.setType(nameValueType[i + 2]);
            t.addParam(p);
        }
        return t;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** name:result:reason of each result the activity returned under "healthcheck". */
    public static String results(Activity finished) {
        Results results = shadowOf(finished).getResultIntent().getParcelableExtra("healthcheck");
        StringBuilder sb = new StringBuilder();
        for (Result r : results.getResults()) {
            sb.append(sb.length() == 0 ? "" : " ").append(r.getTestname()).append(':').append(r.getResult()).append(':').append(r.getReason());
        }
        return sb.toString();
    }

    private Drive() {
    }
}
