package com.norrotor.healthcheck.activity.tests.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.tests.Param;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;

/** Sensor tests run by TestLauncher, driven by events of sensors the device has. */
@RunWith(RobolectricTestRunner.class)
public class SensorsFamilyTest {
    private ActivityController<TestLauncher> launcher;
    private Activity test;
    private Intent started;

    private Sensor sensor(int type) {
        Sensor sensor = SensorBuilder.newBuilder().setType(type).build();
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    private void event(Sensor sensor, float... values) {
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                        .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).setTimestamp(1).build(), sensor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void start(String name, String... params) {
        Test t = new Test(name, 0, new ArrayList<Param>());
        for (String p : params) {
            Param param = new Param();
            param.setName(p.split("=")[0]);
            param.setValue(p.split("=")[1]);
            param.setType("double");
            t.addParam(param);
        }
        Tests tests = new Tests();
        tests.addTest(t);
        launcher = Robolectric.buildActivity(TestLauncher.class,
                new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class).putExtra("healthcheck", tests)).setup();
        started = shadowOf(launcher.get()).getNextStartedActivityForResult().intent;
        test = Robolectric.buildActivity(SensorsActivityTest.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private String result() {
        assertTrue(test.isFinishing());
        ShadowActivity shadow = shadowOf(test);
        shadowOf(launcher.get()).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        Results results = shadowOf(launcher.get()).getResultIntent().getParcelableExtra("healthcheck");
        Result r = results.getResults().get(0);
        return r.getResult() + (r.getReason() != null ? " " + r.getReason() : "")
                + (r.getValues().isEmpty() ? "" : " " + r.getValues().get(0).getValue());
    }

    @org.junit.Test
    public void accelerometerPassesOnceTheBallReachedEachCorner() {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        start("SENSORS_ACCELEROMETER");
        event(accelerometer, 6, 6, 5);
        event(accelerometer, -6, 6, 5);
        event(accelerometer, -6, -6, 5);
        assertFalse(test.isFinishing());
        event(accelerometer, 6, -6, 5);
        assertEquals("0", result());
    }

    @org.junit.Test
    public void accelerometerInOneCornerOnlyTimesOut() {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        start("SENSORS_ACCELEROMETER", "timeout=5");
        event(accelerometer, 6, 6, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("1 101", result());
    }

    @org.junit.Test
    public void pressureOutsideItsBoundsFails() {
        Sensor pressure = sensor(Sensor.TYPE_PRESSURE);
        start("SENSORS_PRESSURE", "min=900", "max=1000");
        event(pressure, 1013.25f);
        assertEquals("1 1107", result());
    }

    @org.junit.Test
    public void pressureValueIsReportedRounded() {
        Sensor pressure = sensor(Sensor.TYPE_PRESSURE);
        start("SENSORS_PRESSURE_VALUE");
        event(pressure, 1013.256f);
        assertEquals("5 1013.26hPa", result());
    }

    @org.junit.Test
    public void lightPassesOnAWideEnoughSpread() {
        Sensor light = sensor(Sensor.TYPE_LIGHT);
        start("SENSORS_LIGHT");
        event(light, 100);
        event(light, 250);
        assertFalse(test.isFinishing());
        event(light, 10);
        assertEquals("0", result());
    }

    @org.junit.Test
    public void gravityNeedsEachAxisInTurn() {
        Sensor gravity = sensor(Sensor.TYPE_GRAVITY);
        start("SENSORS_GRAVITY_TEST");
        event(gravity, 9.8f, 0, 0);
        event(gravity, 0, 9.8f, 0);
        assertFalse(test.isFinishing());
        event(gravity, 0, 0, 9.8f);
        assertEquals("0", result());
    }

    @org.junit.Test
    public void absentSensorIsNotRun() {
        start("SENSORS_HUMIDITY");
        assertEquals("6 1102", result());
    }
}
