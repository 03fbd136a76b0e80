/*
 * Robolectric tests of the sensor test family. Each test adds a sensor to the simulated device,
 * starts a test by name, then sends "sensor NAME values" events and checks when the running test
 * finishes and what it reports. The job field gives each test method its own DeviceJob, since
 * JUnit makes a new instance per method. Cases cover passing after enough distinct readings,
 * time-outs, bounds, rounding of reported values, listeners being released, a pause through
 * "home", and a sensor the device lacks.
 */
package com.norrotor.healthcheck.activity.tests.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrotor.healthcheck.activity.tests.DeviceJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sensor tests run by TestLauncher, driven by events of sensors the device has (the start program's sensor verb). */
@RunWith(RobolectricTestRunner.class)
public class SensorsFamilyTest {
    private final DeviceJob job = new DeviceJob();

    /** Each "sensor NAME V..." event, after the sensor was made present and the test started. */
    private void run(String sensor, String test, String... events) throws Exception {
        job.device("sensor add " + sensor);
        // The test string is split on spaces, so parameters such as "timeout:double=5" reach start
        // as separate arguments after the name.
        job.start(test.split(" "));
        for (String values : events) {
            job.device("sensor " + sensor + " " + values);
        }
    }

    @Test
    public void accelerometerPassesOnceTheBallReachedEachCorner() throws Exception {
        // Values are x y z, and each event tips toward another corner; three corners are not
        // enough to finish.
        run("accelerometer", "SENSORS_ACCELEROMETER", "6 6 5", "-6 6 5", "-6 -6 5");
        assertFalse(job.launcher.isFinishing());
        job.device("sensor accelerometer 6 -6 5");
        assertEquals("SENSORS_ACCELEROMETER 0", job.results());
    }

    @Test
    public void accelerometerInOneCornerOnlyTimesOut() throws Exception {
        run("accelerometer", "SENSORS_ACCELEROMETER timeout:double=5", "6 6 5");
        // With the timeout parameter set to 5, five seconds held on one corner end the test as a
        // failure with 101.
        job.idle(5000);
        assertEquals("SENSORS_ACCELEROMETER 1 101", job.results());
    }

    @Test
    public void pressureOutsideItsBoundsFails() throws Exception {
        run("pressure", "SENSORS_PRESSURE min:double=900 max:double=1000", "1013.25");
        // 1013.25 lies above max 1000, so the test fails with 1107 from this one event.
        assertEquals("SENSORS_PRESSURE 1 1107", job.results());
    }

    @Test
    public void pressureValueIsReportedRounded() throws Exception {
        run("pressure", "SENSORS_PRESSURE_VALUE", "1013.256");
        // The value detail keeps two decimals, so 1013.256 becomes 1013.26 with the hPa unit.
        assertEquals("SENSORS_PRESSURE_VALUE 5 [1013.26hPa]", job.results());
    }

    @Test
    public void lightPassesOnAWideEnoughSpread() throws Exception {
        run("light", "SENSORS_LIGHT", "100", "250");
        assertFalse(job.launcher.isFinishing());
        job.device("sensor light 10");
        assertEquals("SENSORS_LIGHT 0", job.results());
    }

    @Test
    public void gravityNeedsEachAxisInTurn() throws Exception {
        run("gravity", "SENSORS_GRAVITY_TEST", "9.8 0 0", "0 9.8 0");
        assertFalse(job.launcher.isFinishing());
        job.device("sensor gravity 0 0 9.8");
        job.idle(100); // the pass is posted 100 ms later
        assertEquals("SENSORS_GRAVITY_TEST 0", job.results());
    }

    @Test
    public void environmentSensorsLetGoOnceTheyGaveTheirResult() throws Exception {
        job.device("sensor add pressure humidity temperature light");
        // Each test's parameters follow its name as separate arguments, so min and max here belong
        // to SENSORS_PRESSURE.
        job.start("SENSORS_PRESSURE", "min:double=900", "max:double=1100", "SENSORS_HUMIDITY_VALUE",
                "SENSORS_AMBIENT_TEMPERATURE", "SENSORS_LIGHT");
        // the second of each pair of events finds the test that answered the first no longer listening
        assertTrue(job.device("sensor pressure 1013 times=2").endsWith("x2 to 0 listeners\n"));
        assertTrue(job.device("sensor humidity 45.5 times=2").endsWith("x2 to 0 listeners\n"));
        assertTrue(job.device("sensor temperature 21 times=2").endsWith("x2 to 0 listeners\n"));
        // As in lightPassesOnAWideEnoughSpread, light passes only on its third value. So 100 and
        // 250 come first, and the paired reading of 10 finishes it.
        job.device("sensor light 100");
        job.device("sensor light 250");
        assertTrue(job.device("sensor light 10 times=2").endsWith("x2 to 0 listeners\n"));
        assertEquals("SENSORS_PRESSURE 0; SENSORS_HUMIDITY_VALUE 5 [45.5%]; SENSORS_AMBIENT_TEMPERATURE 0; SENSORS_LIGHT 0",
                job.results());
    }

    @Test
    public void magneticFieldPausedAndResumedRunsAgainFromTheStart() throws Exception {
        run("magnetic", "SENSORS_MAGNETIC_FIELD", "30 0 0");
        job.idle(10000);
        // The device goes home for 1000 ms after 10 s of samples at the first field value, which
        // pauses the test.
        job.device("home 1000");
        // the run after the pause has its own 15 s and its own samples
        job.idle(6000);
        assertFalse(job.launcher.isFinishing());
        job.device("sensor magnetic 60 0 0");
        // its 225 samples are complete after about 12.7 s
        job.idle(8000);
        assertEquals("SENSORS_MAGNETIC_FIELD 0", job.results());
    }

    @Test
    public void gravityPausedAndResumedStillPasses() throws Exception {
        run("gravity", "SENSORS_GRAVITY_TEST", "9.8 0 0");
        job.device("home 1000");
        job.device("sensor gravity 0 9.8 0");
        job.device("sensor gravity 0 0 9.8");
        // As in the unpaused case, the pass is posted 100 ms after the last axis, so three axes
        // split across the pause still complete it.
        job.idle(100);
        assertEquals("SENSORS_GRAVITY_TEST 0", job.results());
    }

    @Test
    public void absentSensorIsNotRun() {
        job.start("SENSORS_HUMIDITY");
        // No sensor was added, so the test is not run and reports code 6 with 1102.
        assertEquals("SENSORS_HUMIDITY 6 1102", job.results());
    }
}
