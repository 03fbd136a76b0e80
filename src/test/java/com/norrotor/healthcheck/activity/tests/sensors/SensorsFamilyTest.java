package com.norrotor.healthcheck.activity.tests.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        job.start(test.split(" "));
        for (String values : events) {
            job.device("sensor " + sensor + " " + values);
        }
    }

    @Test
    public void accelerometerPassesOnceTheBallReachedEachCorner() throws Exception {
        run("accelerometer", "SENSORS_ACCELEROMETER", "6 6 5", "-6 6 5", "-6 -6 5");
        assertFalse(job.launcher.isFinishing());
        job.device("sensor accelerometer 6 -6 5");
        assertEquals("SENSORS_ACCELEROMETER 0", job.results());
    }

    @Test
    public void accelerometerInOneCornerOnlyTimesOut() throws Exception {
        run("accelerometer", "SENSORS_ACCELEROMETER timeout:double=5", "6 6 5");
        job.idle(5000);
        assertEquals("SENSORS_ACCELEROMETER 1 101", job.results());
    }

    @Test
    public void pressureOutsideItsBoundsFails() throws Exception {
        run("pressure", "SENSORS_PRESSURE min:double=900 max:double=1000", "1013.25");
        assertEquals("SENSORS_PRESSURE 1 1107", job.results());
    }

    @Test
    public void pressureValueIsReportedRounded() throws Exception {
        run("pressure", "SENSORS_PRESSURE_VALUE", "1013.256");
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
    public void absentSensorIsNotRun() {
        job.start("SENSORS_HUMIDITY");
        assertEquals("SENSORS_HUMIDITY 6 1102", job.results());
    }
}
