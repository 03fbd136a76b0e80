package com.norrotor.healthcheck.activity.tests.connectivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.tests.Param;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Plays the activity manager between TestLauncher and the test activities it starts. */
final class Launch {

    /** A test name followed by name, value, type of each param. */
    static Test test(String name, String... params) {
        Test test = new Test();
        test.setTestname(name);
        for (int i = 0; i < params.length; i += 3) {
            test.addParam(param(params[i], params[i + 1], params[i + 2]));
        }
        return test;
    }

    static Param param(String name, String value, String type) {
        Param param = new Param();
        param.setName(name);
        param.setValue(value);
        param.setType(type);
        return param;
    }

    static TestLauncher launcher(Test... list) {
        Tests tests = new Tests();
        for (Test test : list) tests.addTest(test);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class).putExtra("healthcheck", tests);
        return Robolectric.buildActivity(TestLauncher.class, intent).setup().get();
    }

    /** Creates and resumes the test activity the launcher started. */
    static Activity next(TestLauncher launcher) throws Exception {
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static void back(TestLauncher launcher, Activity finished) {
        shadowOf(launcher).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** name:result:reason:values of each result the launcher returned. */
    static List<String> results(TestLauncher launcher) {
        Results results = shadowOf(launcher).getResultIntent().getParcelableExtra("healthcheck");
        List<String> list = new ArrayList<>();
        for (Result r : results.getResults()) {
            StringBuilder values = new StringBuilder();
            for (int i = 0; i < r.getValues().size(); i++) values.append(i == 0 ? "" : ",").append(r.getValues().get(i).getValue());
            list.add(r.getTestname() + ":" + r.getResult() + ":" + r.getReason() + ":" + values);
        }
        return list;
    }

    private Launch() {
    }
}
