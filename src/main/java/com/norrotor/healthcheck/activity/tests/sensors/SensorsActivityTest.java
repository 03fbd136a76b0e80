/*
 * Runs one of many device sensor checks in a single activity, picked in onCreate by matching the
 * inherited test name against TestNameEnum entries. Each branch looks up the default sensor and,
 * if there is none, cancels with a sensor-not-present reason. Otherwise it reads optional settings
 * from the inherited bundle, builds a simple view, creates a SensorEventListener or a custom
 * drawing view, and often posts a timeout that reports failure. Listeners are mostly registered in
 * onResume and unregistered in onPause, with per-sensor registered flags keeping that to one
 * registration per resumed period. Results leave through ResultHelper.sendResponse or
 * finishAndSendResult, and exceptions through Helper.finishAndReportException.
 */
package com.norrotor.healthcheck.activity.tests.sensors;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.activity.tests.sensors.listener.AmbientTemperatureListener;
import com.norrotor.healthcheck.activity.tests.sensors.listener.AmbientTemperatureValueListener;
import com.norrotor.healthcheck.activity.tests.sensors.listener.HumidityListener;
import com.norrotor.healthcheck.activity.tests.sensors.listener.HumidityValueListener;
import com.norrotor.healthcheck.activity.tests.sensors.listener.LightValueListener;
import com.norrotor.healthcheck.activity.tests.sensors.listener.PressureListener;
import com.norrotor.healthcheck.activity.tests.sensors.listener.PressureValueListener;
import com.norrotor.healthcheck.activity.tests.sensors.listener.ProximityListener;
import com.norrotor.healthcheck.activity.tests.sensors.view.AccelerometerSimulationView;
import com.norrotor.healthcheck.activity.tests.sensors.view.GravityView;
import com.norrotor.healthcheck.activity.tests.sensors.view.GyroscopeView;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.exception.DiagnosticNotImplemented;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One activity class serves every sensor test. Most per-test fields stay at their defaults unless
 * the matching branch of onCreate runs. Listener and view classes built here receive this activity
 * and can reach its state through the public getters and setters at the end of the class.
 */
public class SensorsActivityTest extends AbstractActivity {
    
    /**
     * Fetched separately by each branch that needs it. It stays null for test names whose branch
     * never fetches it, and onResume and onPause use it only inside branches for tests that did.
     */
    private SensorManager                   sensorManager;
    private Sensor                          gravitySensor, gyroSensor, orientationSensor;
    
    /**
     * Holds sensor type numbers as decimal strings, not sensor names. The contains check before
     * each add keeps one entry per type even when a device reports several sensors of the same
     * type.
     */
    List<String>                            sensorsAvailable                    = new ArrayList<String>();
    
    // PROX VARS
    private LinearLayout                    background, linearLayout;
    /**
     * Each test fills only its own pair of text views. The first view of a pair shows the title
     * and the second shows the instruction, followed by the live reading that the listener writes
     * into it.
     */
    private TextView                        tvInstruction, tvMagnetic, tvMagnetic2, tvHumidityInfo, tvHumidityInfo2, tvLightInfo,
            tvLightInfo2, tvPressureInfo, tvPressureInfo2, tvTemperature, tvTemperature2;
    private ProgressBar                     meter;
    /**
     * Holds the number of state changes to count, not the number of cycles. runProximitySensorTest
     * doubles it when a bundle is present, so a "cycles" value of 3 becomes 6, which is one near
     * change and one far change per cycle.
     */
    private int                             numberOfPassesRequired              = Default.SENSORS_PROXIMITY_CYCLES;
    /**
     * onPause resets both counters to 0, so a paused proximity test starts counting from scratch.
     * currentColor starts at 1 but is reset to 0, and listeners can read it through
     * getCurrentColor and change it through setCurrentColor.
     */
    private int                             currentNumberOfPasses               = 0, currentColor = 1;
    private boolean                         isProximityPresent                  = false, isProxListenerRegistered = false;
    private Sensor                          proximitySensor;
    /**
     * Set to System.nanoTime() in onCreate just before runProximitySensorTest. It is then handed
     * to ProximityListener as the starting timestamp.
     */
    private long                            proxDetectionTime;
    /**
     * durationProximity is in seconds and is multiplied by 1000 when posted. proxOnColor is an
     * ARGB int that a valid "detectionColor" bundle entry can replace.
     */
    private int                             durationProximity                   = Default.SENSORS_PROXIMITY_DURATION, proxOnColor = Default.SENSORS_PROXIMITY_ON_BACKGROUND;
    // ACCELEROMETER VARS
    private boolean                         isAccelerometerPresent              = false;
    /**
     * Stays null unless the accelerometer branch ran. It is also exposed through
     * getAccelerometerSensor.
     */
    private Sensor                          accelerometerSensor                 = null;
    /**
     * Created only by runAccelerometerSensorTest. onResume and onPause check it for null before
     * starting or stopping its simulation.
     */
    private AccelerometerSimulationView     accelerometerSimulationView         = null;
    private int                             timeoutAccelerometer                = Default.SENSORS_ACCELEROMETER_TIMEOUT;
    @SuppressWarnings("unused")
    private boolean                         autoRotateScreen                    = false;
    // LIGHT VARS
    private int                             MAX_RANGE                           = Default.SENSORS_LIGHT_MAX_LUX;
    /**
     * A boxed Boolean that is unboxed in the if tests of onResume and onPause. It always starts as
     * false, so it is never null when read.
     */
    private Boolean                         isLightSensorPresent                = false;
    private boolean                         isLightListenerRegistered           = false;
    private Sensor                          lightSensor                         = null;
    private int                             timeoutLight                        = Default.SENSORS_LIGHT_TIMEOUT;
    /**
     * delta is a percentage of the span between minLux and MAX_RANGE. The bundle can set it, and
     * runLightSensorTest caps it at 80 before turning it into a lux value.
     */
    private int                             delta = Default.SENSORS_LIGHT_DELTA_LUX, minLux = Default.SENSORS_LIGHT_MIN_LUX;
    // PRESSURE VARS
    private Boolean                         isPressureSensorPresent             = false;
    private boolean                         isPressureListenerRegistered        = false;
    private Sensor                          pressureSensor                      = null;
    /**
     * The bounds handed to PressureValueListener, which runPressureSensorTest can replace from the
     * bundle "min" and "max" entries. When autoReturn is true these defaults are used unchanged.
     */
    private double                          minPressure                         = 0, maxPressure = 100000;
    private int                             pressureTimeout                     = Default.SENSORS_PRESSURE_TIMEOUT;
    /**
     * Recomputed as the timeout in seconds times 0.035 only when a "timeout" entry is given. For
     * example, a 20 second timeout gives 0.7.
     */
    private float                           PRESSURE_THRESHOLD                  = Default.SENSORS_PRESSURE_THRESHOLD;
    // HUMIDITY VARS
    private Boolean                         isHumiditySensorPresent             = false;
    private boolean                         isHumidityListenerRegistered        = false;
    private Sensor                          humiditySensor                      = null;
    /**
     * The bounds handed to HumidityValueListener. runHumiditySensorTest replaces them from the
     * bundle whenever a bundle exists, whatever autoReturn is.
     */
    private double                          minHumidity                         = Default.SENSORS_HUMIDITY_MIN, maxHumidity = Default.SENSORS_HUMIDITY_MAX;
    private boolean                         humidityPassValue                   = false;
    private int                             humidityTimeout                     = Default.SENSORS_HUMIDITY_TIMEOUT;
    /**
     * Recomputed the same way as PRESSURE_THRESHOLD, as the timeout in seconds times 0.035. For
     * example, 30 seconds gives 1.05.
     */
    private float                           HUMIDITY_THRESHOLD                  = Default.SENSORS_HUMIDITY_THRESHOLD;
    // TEMPERATURE VARS
    private Boolean                         isAmbientTemperatureSensorPresent   = false;
    private boolean                         isAmbientTemperatureListenerRegistered = false;
    private Sensor                          ambientTemperatureSensor            = null;
    /**
     * The default bounds handed to AmbientTemperatureValueListener. They are in the same unit as
     * the "°C" suffix in the instruction text.
     */
    private double                          minTemperature                      = 0, maxTemperature = 50;
    private int                             timeoutTemperature                  = Default.SENSORS_AMBIENT_TEMP_TIMEOUT;
    // MAGNETIC VARS
    private Boolean                         isMagneticSensorPresent             = false;
    private boolean                         isMagneticListenerRegistered        = false;
    private Sensor                          magneticSensor                      = null;
    /**
     * The latest field magnitude, written by the magnetic listener as sqrt(x²+y²+z²). The sampler
     * copies it into the history at each step. It stays 0 until the first reliable event, and the
     * sampler skips zero values.
     */
    private double                          magneticFieldCurrent;
    /**
     * The smallest spread between the largest and smallest sampled magnitude that counts as a
     * pass. The bundle "delta" entry can override it.
     */
    private double                          minDelta                            = Default.SENSORS_MAGNETIC_MIN_DELTA;
    /**
     * Grows by one magnitude per sampler step once readings arrive. If no new event arrives
     * between steps, the same value is added again. onPause clears it.
     */
    private ArrayList<Double>               magneticFieldHistory                = new ArrayList<Double>();
    /**
     * Replaced with a fresh Handler every time runMagneticFieldTest runs. onPause removes the
     * sampler, progress and timeout callbacks from it.
     */
    private Handler                         magneticHandler                     = new Handler();
    /**
     * Built in onCreate with equal keys and values, and only ever queried with containsKey.
     * Matching the device's model or device name disables the magnetic test.
     */
    private Map<String, String>             disabledModelsMagneticTest;
    /**
     * These runnables are created lazily by the test that uses them. Null checks before
     * removeCallbacks cover tests that never created them.
     */
    private Runnable                        magProgressRunnable                 = null, magneticRunnable = null, timeoutMagneticRunnable, timeoutProximityRunnable;
    private int                             timeoutMagnetic                     = Default.SENSORS_MAGNETIC_TIMEOUT;
    /**
     * The number of samples required before the spread is judged: 15 × 15 = 225.
     */
    private int                             MAGNETIC_SAMPLE_COUNT               = 15 * 15;
    /**
     * Spreads the samples evenly across the timeout using integer division. A 45 second timeout
     * gives 45000 / 225 = 200 ms per step.
     */
    private int                             MAGNETIC_SAMPLE_STEP_TIME           = Default.SENSORS_MAGNETIC_TIMEOUT * 1000 / MAGNETIC_SAMPLE_COUNT;                // timeoutMagnetic * 1000 / MAGNETIC_SAMPLE_COUNT
    /**
     * Seconds elapsed since the magnetic test started, counted up by the progress runnable.
     * onPause sets it back to 0.
     */
    private int                             currentMagneticTime;
    // GRAVITY VARS
    private Boolean                         isGravitySensorPresent              = false, isGravityListenerRegistered = false;
    /**
     * Created in runGravityTestQc. onResume and onPause pass its own gravity listener to the
     * sensor manager, so it must exist before onResume runs.
     */
    private GravityView                     gravityView;
    /**
     * Invalidates gravityView every 100 ms by reposting itself on the shared handler.
     */
    private Runnable                        gravityUpdateGraphicsRunnable;
    private int                             timeoutGravity                      = Default.SENSORS_GRAVITY_DURATION;
    // ORIENTATION VARS
    private Boolean                         isOrientationSensorPresent          = false, isOrientationListenerRegistered = false;
    // GYROSCOPE VARS
    private Boolean                         isGyroscopePresent                  = false, isGyroscopeListenerRegistered = false;
    /**
     * Created in runGyroscopeTestQc. Its own listener, not the shared listener field, is what
     * onResume registers for the gyroscope.
     */
    private GyroscopeView                   gyroscopeView;
    private Runnable                        gyroscopeUpdateGraphicsRunnable;
    private int                             timeoutGyroscope                    = Default.SENSORS_GYROSCOPE_DURATION;
    
    /**
     * Checked and set by the gravity and gyroscope timeouts, so a timeout that fires after a
     * result was already marked as sent sends nothing. setResultsSent lets other code set it.
     */
    private boolean                         isResultsSent                       = false;
    /**
     * One listener shared by whichever test is running. The run methods create it, onResume
     * registers it with the sensor of that test, and onPause unregisters it.
     */
    private SensorEventListener             listener;
    
    // FINGERPRINT VARS
    private int                             timeoutFingerprint                  = Default.SENSORS_FINGERPRINT_TIMEOUT;
    private Runnable                        ruFingerprintTimeout;
    private boolean                         onReadyEnroll                       = false;
    private boolean                         onReadyIdentify                     = false;
    /**
     * Read from the bundle "handleRegistration" entry and defaults to false when that entry is
     * absent.
     */
    private boolean                         handleFingerprintRegistration       = false;
    private boolean                         userCancelledFingerprintRegistration = false;
    private int                             fingerPrintCount                    = 0;
    /**
     * onResume calls runFingerprintTest again only when this is true.
     */
    private boolean                         hasFingerprintBeenRegistered        = false;
    
    /**
     * Method called at the creation of the activity by Android OS
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // testName and bundle are used straight after this call, so they must be set by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        try {
            // Only the first matching name runs. Each branch either starts its test or sends a
            // cancel response. A name that matches nothing cancels with REASON_SENSOR_RESERVED.
            if (TestNameEnum.SENSORS_AVAILABLE_SENSORS.getTestName().equals(testName)) {
                runQueryAvailableSensors();
            } else if (TestNameEnum.SENSORS_IS_SENSOR_PRESENT.getTestName().equals(testName)) {
                runIsSensorPresentTest();
            } else if (TestNameEnum.SENSORS_FINGERPRINT_TEST.getTestName().equals(testName)) {
                runFingerprintTest();
            } else if (TestNameEnum.SENSORS_PROXIMITY.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                // A null default sensor means the device has no proximity sensor. That sends the
                // cancel response below instead of starting the test.
                isProximityPresent = proximitySensor != null;
                XLog.d("Proximity sensor present");
                if (isProximityPresent) {
                    // The timestamp is taken before the UI is built and is handed unchanged to
                    // ProximityListener.
                    proxDetectionTime = System.nanoTime();
                    runProximitySensorTest();
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_ACCELEROMETER.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                // For the accelerometer the lookup only decides between starting and cancelling.
                // The simulation view does its own sensor work, and getAccelerometerSensor exposes
                // this sensor to it.
                accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                isAccelerometerPresent = accelerometerSensor != null;
                if (isAccelerometerPresent) {
                    runAccelerometerSensorTest();
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_LINEAR_ACCELERATION.getTestName().equals(testName)) {
                // Cancels as not present without looking up any sensor. The onResume branch for
                // this name throws DiagnosticNotImplemented.
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
            } else if (TestNameEnum.SENSORS_LIGHT.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                isLightSensorPresent = lightSensor != null;
                if (isLightSensorPresent) {
                    // Passing false gives the light test its "change by N lux" instruction. The
                    // LIGHT_VALUE branch below passes true, which blanks that instruction and
                    // passes showValue to the listener.
                    runLightSensorTest(false);
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_LIGHT_VALUE.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                isLightSensorPresent = lightSensor != null;
                if (isLightSensorPresent) {
                    runLightSensorTest(true);
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_LIGHT_TEST.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                isLightSensorPresent = lightSensor != null;
                if (isLightSensorPresent) {
                    // Thrown only when a light sensor exists. The first catch below logs it and
                    // finishes with an exception report.
                    throw new DiagnosticNotImplemented(testName + " not implemented.");
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_PRESSURE.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                isPressureSensorPresent = pressureSensor != null;
                // One listed model is treated as having no pressure sensor even when the manager
                // returns one. The same check is repeated in both other pressure branches.
                if (Build.MODEL.equals("AZ210A")) {
                    isPressureSensorPresent = false;
                }
                if (isPressureSensorPresent) {
                    runPressureSensorTest(false);
                } else {
                    XLog.d("   NO PRESSURE SENSOR");
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_PRESSURE_VALUE.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                isPressureSensorPresent = pressureSensor != null;
                if (Build.MODEL.equals("AZ210A")) {
                    isPressureSensorPresent = false;
                }
                if (isPressureSensorPresent) {
                    runPressureSensorTest(true);
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_PRESSURE_TEST.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                isPressureSensorPresent = pressureSensor != null;
                if (Build.MODEL.equals("AZ210A")) {
                    isPressureSensorPresent = false;
                }
                if (isPressureSensorPresent) {
                    // The QC variant uses PressureListener with a timeout instead of
                    // PressureValueListener with bounds.
                    runPressureSensorTestQc();
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_HUMIDITY.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
                isHumiditySensorPresent = humiditySensor != null;
                if (isHumiditySensorPresent) {
                    runHumiditySensorTest(false);
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_HUMIDITY_VALUE.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
                isHumiditySensorPresent = humiditySensor != null;
                if (isHumiditySensorPresent) {
                    runHumiditySensorTest(true);
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_HUMIDITY_TEST.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
                isHumiditySensorPresent = humiditySensor != null;
                if (isHumiditySensorPresent) {
                    runHumiditySensorTestQc();
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_AMBIENT_TEMPERATURE.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                // Below API 14 the older TYPE_TEMPERATURE sensor is used, and from API 14 on
                // TYPE_AMBIENT_TEMPERATURE. The two other temperature branches repeat this choice.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ambientTemperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
                    isAmbientTemperatureSensorPresent = ambientTemperatureSensor != null;
                } else {
                    ambientTemperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
                    isAmbientTemperatureSensorPresent = ambientTemperatureSensor != null;
                }
                
                if (isAmbientTemperatureSensorPresent) {
                    runAmbientTemperature(false);
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_AMBIENT_TEMPERATURE_VALUE.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ambientTemperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
                    isAmbientTemperatureSensorPresent = ambientTemperatureSensor != null;
                } else {
                    ambientTemperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
                    isAmbientTemperatureSensorPresent = ambientTemperatureSensor != null;
                }
                
                if (isAmbientTemperatureSensorPresent) {
                    runAmbientTemperature(true);
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_AMBIENT_TEMPERATURE_TEST.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ambientTemperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
                    isAmbientTemperatureSensorPresent = ambientTemperatureSensor != null;
                } else {
                    ambientTemperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
                    isAmbientTemperatureSensorPresent = ambientTemperatureSensor != null;
                }
                
                if (isAmbientTemperatureSensorPresent) {
                    runAmbientTemperatureTest();
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_MAGNETIC_FIELD.getTestName().equals(testName)) {
                // This branch builds no UI and starts no timers. onResume registers the magnetic
                // listener and calls runMagneticFieldTest only after registration succeeds.
                XLog.d("   1. onCreate");
                // Models on which the magnetic field test is skipped
                disabledModelsMagneticTest = new HashMap<String, String>();
                disabledModelsMagneticTest.put("CK15i", "CK15i");
                disabledModelsMagneticTest.put("E10i", "E10i");
                disabledModelsMagneticTest.put("E15i", "E15i");
                disabledModelsMagneticTest.put("LT15i", "LT15i");
                disabledModelsMagneticTest.put("LT18i", "LT18i");
                disabledModelsMagneticTest.put("MK16i", "MK16i");
                disabledModelsMagneticTest.put("MT11i", "MT11i");
                disabledModelsMagneticTest.put("MT15i", "MT15i");
                disabledModelsMagneticTest.put("MT27i", "MT27i");
                disabledModelsMagneticTest.put("R800i", "R800i");
                disabledModelsMagneticTest.put("ST15i", "ST15i");
                disabledModelsMagneticTest.put("ST18i", "ST18i");
                disabledModelsMagneticTest.put("ST21i", "ST21i");
                disabledModelsMagneticTest.put("ST23i", "ST23i");
                disabledModelsMagneticTest.put("SK17i", "SK17i");
                disabledModelsMagneticTest.put("U20i", "U20i");
                disabledModelsMagneticTest.put("WT19i", "WT19i");
                
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                isMagneticSensorPresent = magneticSensor != null;
                
                // A match on either Build.MODEL or Build.DEVICE disables the test, which then
                // cancels just like a device with no magnetometer.
                if (disabledModelsMagneticTest.containsKey(Build.MODEL) || disabledModelsMagneticTest.containsKey(Build.DEVICE)) {
                    isMagneticSensorPresent = false;
                }
                
                // When the sensor is usable, nothing more happens here and the test waits for
                // onResume.
                if (!isMagneticSensorPresent) {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_GRAVITY_TEST.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                isGravitySensorPresent = gravitySensor != null;
                if (isGravitySensorPresent) {
                    // Gravity, orientation and gyroscope all look up their sensor here. Their
                    // listeners are registered in onResume.
                    runGravityTestQc();
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_ORIENTATION.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                isOrientationSensorPresent = orientationSensor != null;
                if (isOrientationSensorPresent) {
                    runOrientationTest();
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else if (TestNameEnum.SENSORS_GYROSCOPE_TEST.getTestName().equals(testName)) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                isGyroscopePresent = gyroSensor != null;
                if (isGyroscopePresent) {
                    runGyroscopeTestQc();
                } else {
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                }
            } else {
                // Any test name not listed above ends here with a cancel response.
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_SENSOR_RESERVED, null, null);
            }
        } catch (DiagnosticNotImplemented e) {
            // Both catch blocks log the exception, print the stack trace and hand the exception to
            // Helper.finishAndReportException.
            XLog.e(this, e);
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        } catch (Exception e) {
            XLog.e(this, e);
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Requesting all the available sensors from Android OS
     */
    private void runQueryAvailableSensors() {
        try {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            
            // TYPE_ALL returns every sensor, including several of the same type and vendor types.
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            XLog.d("S\tensors: \n" + sensors.toString());
            
            // The result code is set before the loop adds one Value per sensor type found.
            resultTest.setResult(ReturnCodes.CODE_RESULT_VALUE);
            String sensorTypeString;
            for (Sensor sensor : sensors) {
                sensorTypeString = getSensorTypeString(sensor.getType());

                // Unknown sensor types map to "0" and are skipped
                if (!sensorsAvailable.contains(sensorTypeString) && !sensorTypeString.equals(String.valueOf(0))) {
                    sensorsAvailable.add(sensorTypeString);
                    XLog.d("Added >>: " + sensorTypeString);
                    resultTest.addValue(new Value(sensorTypeString, "string", sensor.getName()));
                }
            }
            // Sends the collected values whether or not any sensor was added.
            finishAndSendResult(resultTest);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Is Sensor present test - using available sensors request from Android OS
     */
    private void runIsSensorPresentTest() {
        try {
            
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            XLog.d("Sensors: \n" + sensors.toString());
            String sensorTypeString;
            for (Sensor sensor : sensors) {
                sensorTypeString = getSensorTypeString(sensor.getType());
                // The contains check uses the raw string and the add uses its upper-cased form.
                // Since the strings are decimal digits these are the same. Unlike the query test,
                // unknown types add a "0" entry here.
                if (!sensorsAvailable.contains(sensorTypeString)) {
                    sensorsAvailable.add(sensorTypeString.toUpperCase());
                    XLog.d("Added >>: " + sensorTypeString);
                }
            }
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                // The "sensor_id" entry must hold a sensor type number as text, for example "5"
                // for TYPE_LIGHT, because the list holds type numbers and not sensor names.
                if (bundle.containsKey("sensor_id")) {
                    String sensorName = bundle.getString("sensor_id");
                    XLog.d("sensorName passed as param: " + sensorName);
                    // Present gives a pass and absent gives a fail with REASON_SENSOR_NOT_PRESENT.
                    // A bundle without "sensor_id" cancels.
                    if (sensorsAvailable.contains(sensorName.toUpperCase())) {
                        XLog.d("Sensor: " + sensorName + " found on the list of available sensors [" + sensorsAvailable.toString()
                                + "]");
                        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                    } else {
                        XLog.d(" [!!!] Sensor: " + sensorName + " NOT found on the list of available sensors ["
                                + sensorsAvailable.toString() + "]");
                        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SENSOR_NOT_PRESENT, null, null);
                    }
                } else {
                    XLog.d("No sensorName passed!");
                    ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_NO_SENSOR_NAME_PROVIDED, null, null);
                }
            } else {
                XLog.d("No parameters passed to isSensorAvailableTest.");
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Gyroscope test. Fails when the timeout passes before a result has been sent.
     * 
     */
    private void runGyroscopeTestQc() {
        try {
            // TEST STRINGS INIT
            testNameText = LocalizedStrings.getString(language, "SENSORS_GYROSCOPE_TEST_NAME");
            // Index 0 holds the instruction and indices 1 to 3 hold the axis labels. Only index 0
            // can be replaced from the bundle.
            testInstruction = new String[4];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_GYROSCOPE_INSTRUCTION");
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_GYROSCOPE_TEXT_X_AXIS");
            testInstruction[2] = LocalizedStrings.getString(language, "SENSORS_GYROSCOPE_TEXT_Y_AXIS");
            testInstruction[3] = LocalizedStrings.getString(language, "SENSORS_GYROSCOPE_TEXT_Z_AXIS");
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                // Read timeout
                if (bundle.containsKey("timeout")) {
                    // The timeout arrives as a double and is cut to whole seconds, so 12.7 becomes
                    // 12.
                    timeoutGyroscope = (int) bundle.getDouble("timeout");
                    XLog.d("Timeout passed to gyroscope test: " + timeoutGyroscope);
                } else {
                    XLog.d("Using default timeout for gyroscope: " + timeoutGyroscope);
                }
                
                // Read titles
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
            } else {
                XLog.d("No parameters passed to gyroscope sensor test. Bundle is null.");
            }
            
            // A new Handler replaces any handler already in the field. onPause sets it to null,
            // and onResume uses that null to know it must restart the redraw and the timeout.
            handler = new Handler();
            // Runnable task for updating graphics repeatedly
            gyroscopeUpdateGraphicsRunnable = new Runnable() {
                @Override
                public void run() {
                    if (gyroscopeView != null) {
                        gyroscopeView.invalidate();
                    }
                    if (handler != null) {
                        handler.postDelayed(gyroscopeUpdateGraphicsRunnable, 100);
                    }
                }
            };
            
            if (handler != null)
                handler.postDelayed(gyroscopeUpdateGraphicsRunnable, 100);
            
            // Stops the redraw, then reports a timeout failure unless isResultsSent is already
            // true. Setting the flag first keeps this to a single response.
            timeoutRunnable = new Runnable() {
                
                @Override
                public void run() {
                    if (handler != null)
                        handler.removeCallbacks(gyroscopeUpdateGraphicsRunnable);
                    if (!isResultsSent) {
                        isResultsSent = true;
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                    }
                }
            };
            // Seconds are turned into milliseconds. The same runnable is posted again by onResume
            // after a pause.
            handler.postDelayed(timeoutRunnable, timeoutGyroscope * 1000);
            
            // The view is created synchronously before onResume runs, so the getGyroscopeListener
            // call in onResume finds it. The null check in the redraw runnable covers any tick
            // that runs while the view is absent.
            gyroscopeView = new GyroscopeView(this, this);
            setContentView(gyroscopeView);
            
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Orientation test is not implemented; reports that right away.
     * 
     */
    private void runOrientationTest() {
        // Cancels with REASON_TEST_NOT_IMPLEMENTED right away, without building any UI.
        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED, null, null);
    }
    
    /**
     * Gravity test. Fails when the timeout passes before a result has been sent.
     * 
     */
    private void runGravityTestQc() {
        try {
            // TEST STRINGS INIT
            testNameText = LocalizedStrings.getString(language, "SENSORS_GRAVITY_TEST_NAME");
            // The same four-slot layout as the gyroscope test: the instruction first, then the
            // three axis labels.
            testInstruction = new String[4];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_GRAVITY_INSTRUCTION");
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_GRAVITY_TEXT_X_AXIS");
            testInstruction[2] = LocalizedStrings.getString(language, "SENSORS_GRAVITY_TEXT_Y_AXIS");
            testInstruction[3] = LocalizedStrings.getString(language, "SENSORS_GRAVITY_TEXT_Z_AXIS");
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                // Read timeout
                if (bundle.containsKey("timeout")) {
                    timeoutGravity = (int) bundle.getDouble("timeout");
                    XLog.d("Timeout passed to gravity test: " + timeoutGravity);
                } else {
                    XLog.d("Using default timeout for gravity: " + timeoutGravity);
                }
                
                // Read titles
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
            } else {
                XLog.d("No parameters passed to gravity sensor test. Bundle is null.");
            }
            
            handler = new Handler();
            // Runnable task for updating graphics repeatedly
            gravityUpdateGraphicsRunnable = new Runnable() {
                @Override
                public void run() {
                    if (gravityView != null) {
                        gravityView.invalidate();
                    }
                    if (handler != null) {
                        handler.postDelayed(gravityUpdateGraphicsRunnable, 100);
                    }
                }
            };
            
            if (handler != null)
                handler.postDelayed(gravityUpdateGraphicsRunnable, 100);
            
            // Same behaviour as the gyroscope timeout, applied to the gravity redraw runnable.
            timeoutRunnable = new Runnable() {
                
                @Override
                public void run() {
                    if (handler != null)
                        handler.removeCallbacks(gravityUpdateGraphicsRunnable);
                    if (!isResultsSent) {
                        isResultsSent = true;
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                    }
                }
            };
            handler.postDelayed(timeoutRunnable, timeoutGravity * 1000);
            
            // The view is built now so onResume can register its gravity listener. Putting it on
            // screen is delayed by 100 ms through the handler below, whereas the gyroscope test
            // sets its view at once.
            gravityView = new GravityView(this, this);
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    setContentView(gravityView);
                    
                }
            }, 100);
            
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
        
    }
    
    /**
     * Builds the countdown UI and starts three loops on magneticHandler: a one-second progress
     * tick, a timeout that fails the test, and a sampler that records magnitudes until
     * MAGNETIC_SAMPLE_COUNT of them are collected. It is called from onResume each time the
     * listener is registered, so a resume after a pause starts everything over with the history
     * that onPause cleared.
     */
    private void runMagneticFieldTest() {
        try {
            // Only the first run requests the feature: a run after a pause finds the content
            // already set, and requesting it then throws.
            if (linearLayout == null) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // Sets the full-screen flag on every run, including runs after a pause.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            testNameText = LocalizedStrings.getString(language, "SENSORS_MAGNETIC_TEST_NAME");
            testInstruction = new String[1];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_MAGNETIC_INSTRUCTION");
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                // DELTA
                if (bundle.containsKey("delta")) {
                    // The minimum spread can be fractional because it is read as a double and not
                    // truncated.
                    minDelta = bundle.getDouble("delta");
                    XLog.d("Min delta passed to function: " + minDelta);
                } else {
                    XLog.d("Using default minDelta for magnetic field test: " + minDelta);
                }
                
                // Duration
                if (bundle.containsKey("timeout")) {
                    timeoutMagnetic = (int) bundle.getDouble("timeout");
                    XLog.d("Duration passed to function: " + timeoutMagnetic);
                } else {
                    XLog.d("Using default timeout for magnetic field test: " + timeoutMagnetic);
                }
                // Recomputed from the possibly new timeout, but only when a bundle is present. For
                // example, 30 seconds gives 30000 / 225 = 133 ms per step.
                MAGNETIC_SAMPLE_STEP_TIME = timeoutMagnetic * 1000 / MAGNETIC_SAMPLE_COUNT;
                
                // TEST STRINGS INIT
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
                
            } else {
                XLog.d("Bundle is null. No parameters passed to magnetic field sensor test.");
            }
            
            XLog.d("   3. runMagneticFieldTest (called in onCreate)");
            
            // UI
            linearLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
            tvMagnetic = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
            // The instruction is used as a format string with the timeout as an integer argument,
            // so a custom instruction must be written with that in mind.
            tvMagnetic2 = BuildViewHelper.createTextView(this, String.format(testInstruction[0], timeoutMagnetic), Gravity.CENTER, 15,
                    Color.WHITE);
            
            linearLayout.addView(tvMagnetic);
            linearLayout.addView(tvMagnetic2);
            
            setContentView(linearLayout);
            
            // PROGRESS BAR
            final ProgressBar magProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            // The bar starts full at timeoutMagnetic and the progress runnable lowers it by one
            // each second. With a 30 second timeout it reads 29 after the first tick.
            magProgressBar.setMax(timeoutMagnetic);
            magProgressBar.setProgress(timeoutMagnetic);
            
            linearLayout.addView(magProgressBar);
            magneticHandler = new Handler();
            // Increments the elapsed seconds, updates the bar and reposts itself every second. It
            // stops only when the timeout, a finished sampling run, or onPause removes it.
            magProgressRunnable = new Runnable() {
                @Override
                public void run() {
                    currentMagneticTime++;
                    XLog.d("Tick tock " + currentMagneticTime);
                    magProgressBar.setProgress(timeoutMagnetic - currentMagneticTime);
                    magneticHandler.postDelayed(magProgressRunnable, 1000);
                }
            };
            magneticHandler.postDelayed(magProgressRunnable, 1000);
            
            // Always true when called from onResume, because onResume calls this method only after
            // a successful registration.
            if (isMagneticListenerRegistered) {
                // On timeout it cancels the sampler and the progress tick, logs how many samples
                // were taken, and reports a timeout failure.
                timeoutMagneticRunnable = new Runnable() {
                    
                    @Override
                    public void run() {
                        if (magneticRunnable != null)
                            magneticHandler.removeCallbacks(magneticRunnable);
                        if (magProgressRunnable != null) {
                            magneticHandler.removeCallbacks(magProgressRunnable);
                        }
                        XLog.d("Samples taken so far: : " + magneticFieldHistory.size());
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                    }
                };
                magneticHandler.postDelayed(timeoutMagneticRunnable, timeoutMagnetic * 1000);
                
                // Each step adds the current magnitude unless it is still 0, that is, before the
                // first reliable reading. Once MAGNETIC_SAMPLE_COUNT samples exist it judges the
                // spread, and otherwise it schedules the next step.
                magneticRunnable = new Runnable() {
                    @Override
                    public void run() {
                        
                        if (magneticFieldCurrent != 0) {
                            magneticFieldHistory.add(magneticFieldCurrent);
                        }
                        
                        if (magneticFieldHistory.size() >= MAGNETIC_SAMPLE_COUNT) {
                            // The timeout and the progress tick are removed before judging, so a
                            // finished test sends no second, timeout response.
                            magneticHandler.removeCallbacks(timeoutMagneticRunnable);
                            magneticHandler.removeCallbacks(magProgressRunnable);
                            double delta = calculateDelta(magneticFieldHistory);
                            // Pass when the spread reaches minDelta. For example, samples ranging
                            // from 31.0 to 52.5 give 21.5, which passes when minDelta is 20 or
                            // less.
                            if (delta >= minDelta) {
                                // PASSED
                                XLog.d("Delta: " + delta + " [" + "minDelta=" + minDelta + "] from " + MAGNETIC_SAMPLE_COUNT + "["
                                        + magneticFieldHistory.size() + "] samples");
                                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                            } else {
                                ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NO_SENSOR_MOVEMENT_DETECTED, null, null);
                            }
                        } else {
                            // Steps longer than 10 ms are shortened by 10 ms, so 200 becomes 190.
                            // Then 225 steps take at most about 225 × 190 = 42750 ms, finishing
                            // before a 45 s timeout.
                            int runAgainDelay = MAGNETIC_SAMPLE_STEP_TIME;
                            if (runAgainDelay > 10)
                                runAgainDelay -= 10;
                            magneticHandler.postDelayed(magneticRunnable, runAgainDelay);
                        }
                    }
                };
                
                // The first sample is taken one full step after the start, not at once.
                magneticHandler.postDelayed(magneticRunnable, MAGNETIC_SAMPLE_STEP_TIME);
            }
            
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Test for ambient temperature.
     * 
     * @param autoReturn
     *            - passed on to the ambient temperature value listener
     */
    private void runAmbientTemperature(boolean autoReturn) {
        
        try {
            
            // Index 1 is the reading label that the initial "0°C" text is appended to. Only index
            // 0 can be replaced from the bundle.
            testNameText = LocalizedStrings.getString(language, "SENSORS_AMBIENT_TEMPERATURE_TEST_NAME");
            testInstruction = new String[2];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION");
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION2");
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                // Min Temperature
                if (bundle.containsKey("min")) {
                    minTemperature = bundle.getDouble("min");
                    XLog.d("Min temperature passed to function: " + minTemperature);
                } else {
                    XLog.d("Using default minTemperature: " + minTemperature);
                }
                
                // Max Temperature
                if (bundle.containsKey("max")) {
                    maxTemperature = bundle.getDouble("max");
                    XLog.d("Max temperature passed to function: " + maxTemperature);
                } else {
                    XLog.d("Using default maxTemperature: " + maxTemperature);
                }
                
                // TEST STRINGS INIT
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
                
            } else {
                XLog.d("Bundle is null. No parameters passed to ambient temperature sensor test.");
            }
            
            // requestWindowFeature must come before setContentView, or Android throws an exception
            // when the feature is requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // Creating GUI
            
            linearLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
            
            tvTemperature = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
            // Shows 0°C until the listener writes real readings into this text view.
            tvTemperature2 = BuildViewHelper.createTextView(this, testInstruction[0] + "\n\n" + testInstruction[1] + "0°C",
                    Gravity.CENTER, 15, Color.WHITE);
            
            linearLayout.addView(tvTemperature);
            linearLayout.addView(tvTemperature2);
            setContentView(linearLayout);
            
            // Only created here. onResume registers it with the ambient temperature sensor at
            // SENSOR_DELAY_FASTEST, and onPause unregisters it.
            listener = new AmbientTemperatureValueListener(this, tvTemperature2, autoReturn, maxTemperature, minTemperature);
            
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    private void runAmbientTemperatureTest() {
        
        try {
            
            testNameText = LocalizedStrings.getString(language, "SENSORS_AMBIENT_TEMPERATURE_TEST_NAME");
            testInstruction = new String[2];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION");
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_AMBIENT_TEMPERATURE_INSTRUCTION2");
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                // Timeout
                if (bundle.containsKey("timeout")) {
                    // The timeout is the only numeric setting of this variant, which has no min or
                    // max bounds.
                    timeoutTemperature = (int) bundle.getDouble("timeout");
                    XLog.d("timeout passed to ambient temperature test: " + timeoutTemperature);
                } else {
                    XLog.d("Using default timeout for ambient temperature test: " + timeoutTemperature);
                }
                
                // TEST STRINGS INIT
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
                
            } else {
                XLog.d("Bundle is null. No parameters passed to ambient temperature sensor test.");
            }
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // Creating GUI
            linearLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
            
            tvTemperature = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 26, Color.WHITE);
            tvTemperature2 = BuildViewHelper.createTextView(this, testInstruction[0] + "\n\n" + testInstruction[1] + "0°C",
                    Gravity.CENTER, 15, Color.WHITE);
            
            linearLayout.addView(tvTemperature);
            linearLayout.addView(tvTemperature2);
            setContentView(linearLayout);
            
            // A timeout failure is reported timeoutTemperature seconds after this point.
            handler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                }
            };
            
            handler.postDelayed(timeoutRunnable, timeoutTemperature * 1000);
            
            // AmbientTemperatureListener gets only the text view and no bounds or autoReturn flag,
            // unlike AmbientTemperatureValueListener.
            listener = new AmbientTemperatureListener(this, tvTemperature2);
            
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    private void runPressureSensorTestQc() {
        try {
            
            // TEST STRINGS INIT
            testNameText = LocalizedStrings.getString(language, "SENSORS_PRESSURE_TEST_NAME");
            testInstruction = new String[2];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_PRESSURE_INSTRUCTION");
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_PRESSURE_INSTRUCTION2");
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                // Timeout
                if (bundle.containsKey("timeout")) {
                    pressureTimeout = (int) bundle.getDouble("timeout");
                    XLog.d("pressureTimeout passed as param: " + pressureTimeout);
                    // Only set when a timeout is passed. For example, 20 seconds gives 0.7f.
                    PRESSURE_THRESHOLD = pressureTimeout * .035f;
                } else {
                    XLog.d("Using default pressureTimeout: " + pressureTimeout);
                }
                
                // TEST STRINGS INIT
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
                
            } else {
                XLog.d("Bundle is null. No parameters passed to pressure sensor test.");
            }
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // Creating GUI
            linearLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
            
            tvPressureInfo = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
            tvPressureInfo2 = BuildViewHelper.createTextView(this, testInstruction[0] + "\n\n" + testInstruction[1] + "0 hPa",
                    Gravity.CENTER, 15, Color.WHITE);
            
            linearLayout.addView(tvPressureInfo);
            linearLayout.addView(tvPressureInfo2);
            
            setContentView(linearLayout);
            
            handler = new Handler();
            // The timeout unregisters the shared listener and clears the registered flag before
            // failing, so a later onPause does not unregister it a second time.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    sensorManager.unregisterListener(listener);
                    isPressureListenerRegistered = false;
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                }
            };
            
            handler.postDelayed(timeoutRunnable, pressureTimeout * 1000);
            // The listener exists before onResume, which registers it with the pressure sensor.
            listener = new PressureListener(this, tvPressureInfo2);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Run test for pressure sensor
     * 
     * @param autoReturn
     *            - when true, the bundle parameters are not read; also passed on to the pressure value listener
     */
    @SuppressWarnings("deprecation")
    private void runPressureSensorTest(boolean autoReturn) {
        
        try {
            
            // TEST STRINGS INIT
            testNameText = LocalizedStrings.getString(language, "SENSORS_PRESSURE_TEST_NAME");
            testInstruction = new String[2];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_PRESSURE_INSTRUCTION");
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_PRESSURE_INSTRUCTION2");
            
            // When autoReturn is true the bundle is ignored completely, so the default bounds of 0
            // and 100000 and the localized strings are used.
            if (!autoReturn) {
                if (bundle != null) {
                    XLog.d("Bundle content: " + bundle);
                    
                    // Min Pressure
                    if (bundle.containsKey("min")) {
                        minPressure = bundle.getDouble("min");
                        XLog.d("minPressure passed as param: " + minPressure);
                    } else {
                        XLog.d("Using default minPressure: " + minPressure);
                    }
                    
                    // Max Pressure
                    if (bundle.containsKey("max")) {
                        maxPressure = bundle.getDouble("max");
                        XLog.d("maxPressure passed as param: " + maxPressure);
                    } else {
                        XLog.d("Using default maxPressure: " + maxPressure);
                    }
                    
                    // TEST STRINGS INIT
                    if (bundle.containsKey("testTitle")) {
                        testNameText = bundle.getString("testTitle");
                        XLog.d("testNameText param: " + testNameText);
                    } else {
                        XLog.d("Using default testNameText: " + testNameText);
                    }
                    if (bundle.containsKey("testInstruction")) {
                        testInstruction[0] = bundle.getString("testInstruction");
                        XLog.d("testInstruction param: " + testInstruction[0]);
                    } else {
                        XLog.d("Using default testInstruciton: " + testInstruction[0]);
                    }
                    
                } else {
                    XLog.d("Bundle is null. No parameters passed to pressure sensor test.");
                }
            }
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // Creating GUI
            linearLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
            
            tvPressureInfo = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
            tvPressureInfo2 = BuildViewHelper.createTextView(this, testInstruction[0] + "\n\n" + testInstruction[1] + "0 hPa",
                    Gravity.CENTER, 15, Color.WHITE);
            
            linearLayout.addView(tvPressureInfo);
            linearLayout.addView(tvPressureInfo2);
            
            setContentView(linearLayout);
            
            // Gets the bounds and autoReturn. No timeout is posted in this variant.
            listener = new PressureValueListener(this, tvPressureInfo2, autoReturn, maxPressure, minPressure);
            
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    private void runHumiditySensorTestQc() {
        try {
            
            // TEST STRINGS INIT
            testNameText = LocalizedStrings.getString(language, "SENSORS_HUMIDITY_TEST_NAME");
            testInstruction = new String[2];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_HUMIDITY_INSTRUCTION");
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_HUMIDITY_INSTRUCTION2");
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                // Humidity Timeout
                if (bundle.containsKey("timeout")) {
                    humidityTimeout = (int) bundle.getDouble("timeout");
                    XLog.d("humidityTimeout passed as param: " + humidityTimeout);
                    // The same derivation as for pressure. For example, a 40 second timeout gives
                    // 1.4f.
                    HUMIDITY_THRESHOLD = humidityTimeout * .035f;
                } else {
                    XLog.d("Using default humidityTimeout: " + humidityTimeout);
                }
                
                // TEST STRINGS INIT
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
                
            } else {
                XLog.d("Bundle is null. No parameters passed to humidity sensor test.");
            }
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // Creating GUI
            linearLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
            
            tvHumidityInfo = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
            tvHumidityInfo2 = BuildViewHelper.createTextView(this, testInstruction[0] + "\n\n" + testInstruction[1] + "0%", Gravity.CENTER,
                    15, Color.WHITE);
            
            linearLayout.addView(tvHumidityInfo);
            linearLayout.addView(tvHumidityInfo2);
            
            setContentView(linearLayout);
            
            handler = new Handler();
            // Unregisters the listener, clears the flag and reports a timeout failure, in the same
            // way as the pressure QC timeout.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    sensorManager.unregisterListener(listener);
                    isHumidityListenerRegistered = false;
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                }
            };
            
            handler.postDelayed(timeoutRunnable, humidityTimeout * 1000);
            listener = new HumidityListener(this, tvHumidityInfo2);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Run test for humidity sensors
     * 
     * @param autoReturn
     *            - passed on to the humidity value listener
     */
    @SuppressWarnings("deprecation")
    private void runHumiditySensorTest(boolean autoReturn) {
        
        try {
            
            // TEST STRINGS INIT
            testNameText = LocalizedStrings.getString(language, "SENSORS_HUMIDITY_TEST_NAME");
            testInstruction = new String[2];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_HUMIDITY_INSTRUCTION");
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_HUMIDITY_INSTRUCTION2");
            
            // Unlike the pressure value test, the bundle is read whatever autoReturn is.
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                // Min Humidity
                if (bundle.containsKey("min")) {
                    minHumidity = bundle.getDouble("min");
                    XLog.d("minHumidity passed as param: " + minHumidity);
                } else {
                    XLog.d("Using default minHumidity: " + minHumidity);
                }
                
                // Max Humidity
                if (bundle.containsKey("max")) {
                    maxHumidity = bundle.getDouble("max");
                    XLog.d("maxHumidity passed as param: " + maxHumidity);
                } else {
                    XLog.d("Using default maxHumidity: " + maxHumidity);
                }
                
                // TEST STRINGS INIT
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruction: " + testInstruction[0]);
                }
                
            } else {
                XLog.d("Bundle is null. No parameters passed to humidity sensor test.");
            }
            
            // Creating GUI
            linearLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
            
            tvHumidityInfo = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
            tvHumidityInfo2 = BuildViewHelper.createTextView(this, testInstruction[0] + "\n\n" + testInstruction[1] + "0%", Gravity.CENTER,
                    15, Color.WHITE);
            
            linearLayout.addView(tvHumidityInfo);
            linearLayout.addView(tvHumidityInfo2);
            
            setContentView(linearLayout);
            
            // The listener gets both bounds and autoReturn. No timeout is posted, so the listener
            // alone decides when the test ends.
            listener = new HumidityValueListener(this, tvHumidityInfo2, autoReturn, maxHumidity, minHumidity);
            
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /*
     * Maps known sensor types to their number as a string; unknown types give "0".
     */
    @SuppressWarnings("deprecation")
    private String getSensorTypeString(int type) {
        int t = 0;
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER: {
                t = Sensor.TYPE_ACCELEROMETER;
                break;
            }
            case Sensor.TYPE_MAGNETIC_FIELD: {
                t = Sensor.TYPE_MAGNETIC_FIELD;
                break;
            }
            case Sensor.TYPE_ORIENTATION: {
                t = Sensor.TYPE_ORIENTATION;
                break;
            }
            case Sensor.TYPE_GYROSCOPE: {
                t = Sensor.TYPE_GYROSCOPE;
                break;
            }
            case Sensor.TYPE_LIGHT: {
                t = Sensor.TYPE_LIGHT;
                break;
            }
            case Sensor.TYPE_PRESSURE: {
                t = Sensor.TYPE_PRESSURE;
                break;
            }
            case Sensor.TYPE_TEMPERATURE: {
                t = Sensor.TYPE_TEMPERATURE;
                break;
            }
            case Sensor.TYPE_PROXIMITY: {
                t = Sensor.TYPE_PROXIMITY;
                break;
            }
            case Sensor.TYPE_GRAVITY: {
                t = Sensor.TYPE_GRAVITY;
                break;
            }
            case Sensor.TYPE_LINEAR_ACCELERATION: {
                t = Sensor.TYPE_LINEAR_ACCELERATION;
                break;
            }
            case Sensor.TYPE_ROTATION_VECTOR: {
                t = Sensor.TYPE_ROTATION_VECTOR;
                break;
            }
            case Sensor.TYPE_RELATIVE_HUMIDITY: {
                t = Sensor.TYPE_RELATIVE_HUMIDITY;
                break;
            }
            case Sensor.TYPE_AMBIENT_TEMPERATURE: {
                t = Sensor.TYPE_AMBIENT_TEMPERATURE;
                break;
            }
        }
        
        return String.valueOf(t);
    }
    
    /**
     * Returns the spread between the largest and smallest value. A null history gives 0. For
     * example, 42.0, 48.5 and 39.0 give |39.0 − 48.5| = 9.5. The magnetic sampler calls it only
     * once at least MAGNETIC_SAMPLE_COUNT samples exist.
     */
    private double calculateDelta(ArrayList<Double> history) {
        if (history == null) {
            return 0;
        }
        
        // The seeds make the first value in ordinary ranges become both min and max.
        double min = 1000;
        double max = -1000;
        for (Double val : history) {
            if (val < min) {
                min = val;
                XLog.d("=====NEW low: " + min);
            }
            if (val > max) {
                max = val;
                XLog.d("=====NEW high: " + max);
            }
        }
        
        return Math.abs(min - max);
    }
    
    /**
     * Builds the lux readout and meter. It turns the percentage delta into a required lux change,
     * hands everything to LightValueListener and posts a timeout. When showValue is true the
     * instruction is blank and the listener is told to show values.
     */
    private void runLightSensorTest(boolean showValue) {
        try {
            
            testNameText = LocalizedStrings.getString(language, "SENSORS_LIGHT_TEST_NAME");
            testInstruction = new String[2];
            // Only index 1 is set here. Index 0 is set later, after the required lux change is
            // known.
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_LIGHT_INSTRUCTION2");
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                
                if (bundle.containsKey("timeout")) {
                    timeoutLight = (int) bundle.getDouble("timeout");
                    XLog.d("Light sensor timeout: " + timeoutLight);
                } else {
                    XLog.d("Using default timeout for light sensor: " + timeoutLight);
                }
                
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
                if (bundle.containsKey("delta")) {
                    delta = (int) bundle.getDouble("delta");
                    XLog.d("delta param: " + delta);
                } else {
                    XLog.d("Using default delta: " + delta);
                }
                
            } else {
                XLog.d("Bundle is null. No parameters passed to prox sensor test.");
            }
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // Creating GUI
            linearLayout = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
            
            // Per-model range adjustments
            if (Build.MODEL.equals("E15i")) {
                MAX_RANGE = 92000;
            }
            if (Build.MODEL.equals("LG-P880")) {
                MAX_RANGE = 500;
            }
            if (Build.MODEL.equals("Nexus 4")) {
                MAX_RANGE = 100;
            }
            if (Build.MODEL.equals("ANDY_5EI") || Build.MANUFACTURER.equals("YEZZ")) {
                minLux = 300;
            }
            
            // Caps delta at 80 percent of the span.
            if (delta > 80) {
                delta = 80;
            }
            
            // Multiplies before dividing, so integer division loses little. For example, delta 50,
            // MAX_RANGE 1000 and minLux 100 give 50 × 900 / 100 = 450 lux.
            int deltaTmp = delta * (MAX_RANGE - minLux) / 100;
            
            // Index 0 is set in both branches, replacing any instruction read from the bundle.
            if (showValue) {
                testInstruction[0] = "";
            } else {
                testInstruction[0] = String.format(LocalizedStrings.getString(language, "SENSORS_LIGHT_INSTRUCTION"), deltaTmp);
            }
            
            tvLightInfo = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
            // Shows 0 lux until the listener writes readings into this text view.
            tvLightInfo2 = BuildViewHelper.createTextView(this, testInstruction[0] + "\n\n" + testInstruction[1] + "0 lux", Gravity.CENTER,
                    15, Color.WHITE);
            
            linearLayout.addView(tvLightInfo);
            linearLayout.addView(tvLightInfo2);
            
            meter = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            meter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            meter.setProgress(0);
            linearLayout.addView(meter);
            
            setContentView(linearLayout);
            
            listener = new LightValueListener(this, tvLightInfo2, meter, deltaTmp, minLux, MAX_RANGE, showValue);
            
            // The meter's maximum is set after the listener receives the meter, and before any
            // sensor event can arrive, because registration happens in onResume.
            meter.setMax(MAX_RANGE);
            
            handler = new Handler();
            // On timeout only the light sensor is unregistered from the listener, and then a
            // timeout failure is reported.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    sensorManager.unregisterListener(listener, lightSensor);
                    isLightListenerRegistered = false;
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                }
            };
            handler.postDelayed(timeoutRunnable, timeoutLight * 1000);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Initializes UI and registers the proximity sensor listener. Fails when the timeout passes.
     */
    @SuppressWarnings("deprecation")
    private void runProximitySensorTest() {
        try {
            
            testNameText = LocalizedStrings.getString(language, "SENSORS_PROXIMITY_TEST_NAME");
            testInstruction = new String[2];
            // Index 1 is shown first, and index 0 replaces it one second later through the delayed
            // post below.
            testInstruction[1] = LocalizedStrings.getString(language, "SENSORS_PROXIMITY_INSTRUCTION2");
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                if (bundle.containsKey("cycles")) {
                    numberOfPassesRequired = (int) bundle.getDouble("cycles");
                    XLog.d("   cycles passed as param to proximity sensor: " + numberOfPassesRequired);
                } else {
                    XLog.d("   Using default cycles: " + numberOfPassesRequired);
                }
                // Doubling happens only when a bundle is present, so without one the default is
                // used unchanged as the state-change count.
                numberOfPassesRequired = numberOfPassesRequired * 2;
                if (bundle.containsKey("timeout")) {
                    durationProximity = (int) bundle.getDouble("timeout");
                    XLog.d("   Timeout passed as param to proximity sensor test: " + durationProximity);
                } else {
                    XLog.d("   Using default timeout for proximity sensor test: " + durationProximity);
                }
                if (bundle.containsKey("detectionColor")) {
                    // The value is expected without a leading '#', so "FF0000" becomes "#FF0000".
                    // A value that parseColor rejects keeps the default color.
                    String colorName = "#" + bundle.getString("detectionColor");
                    XLog.d("detectionColor param: " + colorName);
                    try {
                        proxOnColor = Color.parseColor(colorName);
                    } catch (IllegalArgumentException ie) {
                        XLog.d("Exception parsing detectionColor: " + ie.getMessage() + " Using default.");
                    }
                } else {
                    XLog.d("   Using default detection color: " + proxOnColor);
                }
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                    XLog.d("testInstruction param: " + testInstruction[0]);
                } else {
                    // Halving gives back the cycle count for the localized format string. For
                    // example, 6 required changes show as 3.
                    testInstruction[0] = String.format(LocalizedStrings.getString(language, "SENSORS_PROXIMITY_INSTRUCTION"),
                            numberOfPassesRequired / 2);
                    XLog.d("Using default testInstruciton: " + testInstruction[0]);
                }
                
            } else {
                XLog.d("   Bundle is null. No parameters passed to prox sensor test.");
            }
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // UI init
            background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            
            TextView view = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
            tvInstruction = BuildViewHelper.createTextView(this, testInstruction[1], Gravity.CENTER, 15, Color.WHITE);
            background.addView(view);
            background.addView(tvInstruction);
            
            setContentView(background);
            handler = new Handler();
            // After one second the text switches from index 1 to index 0 and is set to white.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvInstruction.setText(testInstruction[0]);
                    tvInstruction.setTextColor(Color.WHITE);
                }
            }, 1000);
            
            // Register prox sensor listener
            listener = new ProximityListener(this, background, proxOnColor, proxDetectionTime, numberOfPassesRequired);
            isProxListenerRegistered = sensorManager.registerListener(listener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
            XLog.d("   Proximity sensor listener registered: " + isProxListenerRegistered);
            
            // Reports a timeout failure after durationProximity seconds.
            timeoutProximityRunnable = new Runnable() {
                
                @Override
                public void run() {
                    XLog.d("Proximity sensor timeout passed! Test FAILED.");
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                }
            };
            handler.postDelayed(timeoutProximityRunnable, durationProximity * 1000);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Initializes the accelerometer simulation view. Fails when the timeout passes.
     */
    @SuppressWarnings("deprecation")
    private void runAccelerometerSensorTest() {
        try {
            testNameText = LocalizedStrings.getString(language, "SENSORS_ACCELEROMETER_TEST_NAME");
            testInstruction = new String[1];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_ACCELEROMETER_INSTRUCTION");
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                if (bundle.containsKey("timeout")) {
                    timeoutAccelerometer = (int) bundle.getDouble("timeout");
                    XLog.d("Accelerometer timeout: " + timeoutAccelerometer);
                } else {
                    XLog.d("Using default timeout for accelerometer test: " + timeoutAccelerometer);
                }
                
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                }
                
            } else {
                XLog.d("Bundle is null. No parameters passed to accelerometer sensor test.");
            }
            
            // The timeout is posted before the view exists. The simulation itself starts in
            // onResume and stops in onPause.
            handler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    XLog.d("Accelerometer timeout passed. Test FAILED.");
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
                }
            };
            handler.postDelayed(timeoutRunnable, timeoutAccelerometer * 1000);
            
            accelerometerSimulationView = new AccelerometerSimulationView(this, this);
            setContentView(accelerometerSimulationView);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * Returns true when either Build.MODEL or Build.DEVICE equals any entry. A null list gives
     * false.
     */
    private boolean isOnList(String[] excludedList) {
        String deviceType = Build.MODEL;
        String deviceName = Build.DEVICE;
        
        if (excludedList == null)
            return false;
        
        for (String s : excludedList) {
            if (deviceType.equals(s) || deviceName.equals(s)) {
                XLog.d("[!!!] Matched model from exceptions list in Prox test: " + s);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reads the timeout, title, instruction and registration flag, then shows a full-screen title
     * and instruction. No listener or timeout is created here.
     */
    private void runFingerprintTest() {
        try {
            testNameText = LocalizedStrings.getString(language, "SENSORS_FINGERPRINT_TEST_NAME");
            testInstruction = new String[1];
            testInstruction[0] = LocalizedStrings.getString(language, "SENSORS_FINGERPRINT_INSTRUCTION");
            
            if (bundle != null) {
                XLog.d("Bundle content: " + bundle);
                if (bundle.containsKey("timeout")) {
                    timeoutFingerprint = (int) bundle.getDouble("timeout");
                    XLog.d("timeoutZoom passed as param: " + timeoutFingerprint);
                } else {
                    XLog.d("Using default timeoutZoom: " + timeoutFingerprint);
                }
                if (bundle.containsKey("testTitle")) {
                    testNameText = bundle.getString("testTitle");
                    XLog.d("testNameText param: " + testNameText);
                } else {
                    XLog.d("Using default testNameText: " + testNameText);
                }
                if (bundle.containsKey("testInstruction")) {
                    testInstruction[0] = bundle.getString("testInstruction");
                } else {
                    XLog.d("Using default testInstruction: " + testInstruction[0]);
                }
                if (bundle.containsKey("handleRegistration")) {
                    // The default of false applies if the entry is present but is not a boolean.
                    handleFingerprintRegistration = bundle.getBoolean("handleRegistration", false);
                }
            } else {
                XLog.d("No params passed to runFingerprintTest(). Bundle is null");
            }
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // UI init
            background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            
            TextView view = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
            tvInstruction = BuildViewHelper.createTextView(this, testInstruction[0], Gravity.CENTER, 15, Color.WHITE);
            background.addView(view);
            background.addView(tvInstruction);
            setContentView(background);
            
        } catch (IllegalStateException e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        } catch (UnsupportedOperationException e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    /**
     * For the running test, registers its listener (or restarts its view or timers) when the
     * sensor is present and not already registered. Each registration result is stored in the flag
     * that onPause clears.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        try {
            
            if (testName.equals(TestNameEnum.SENSORS_PROXIMITY.getTestName())) {
                // For the first resume the flag was already set by runProximitySensorTest, so this
                // registers only after onPause has cleared it.
                if (isProximityPresent && !isProxListenerRegistered) {
                    isProxListenerRegistered = sensorManager.registerListener(listener, proximitySensor, SensorManager.SENSOR_DELAY_UI);
                    XLog.d("Registering proximity sensor in onResume: " + isProxListenerRegistered);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_ACCELEROMETER.getTestName())) {
                // Restarts the simulation only when it is not already running, matching the stop
                // in onPause.
                if (accelerometerSimulationView != null && !accelerometerSimulationView.isAccelerometerTestRunning()) {
                    accelerometerSimulationView.startSimulation();
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_LINEAR_ACCELERATION.getTestName())) {
                throw new DiagnosticNotImplemented(testName + " not implemented");
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_LIGHT.getTestName()) || testName.equals(TestNameEnum.SENSORS_LIGHT_VALUE.getTestName()) || testName.equals(TestNameEnum.SENSORS_LIGHT_TEST.getTestName())) {
                // The light registration does not check isLightListenerRegistered and does not
                // store its result. onPause unregisters the same listener and sensor pair.
                if (isLightSensorPresent) {
                    sensorManager.registerListener(listener, lightSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_PRESSURE.getTestName())) {
                if (isPressureSensorPresent && !isPressureListenerRegistered) {
                    XLog.d("[???] Registering listener for pressure sensor");
                    isPressureListenerRegistered = sensorManager.registerListener(listener, pressureSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_PRESSURE_VALUE.getTestName())) {
                if (isPressureSensorPresent && !isPressureListenerRegistered) {
                    XLog.d("[???] Registering listener for pressure sensor");
                    isPressureListenerRegistered = sensorManager.registerListener(listener, pressureSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_PRESSURE_TEST.getTestName())) {
                if (isPressureSensorPresent && !isPressureListenerRegistered) {
                    XLog.d("[???] Registering listener for pressure sensor");
                    isPressureListenerRegistered = sensorManager.registerListener(listener, pressureSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_HUMIDITY.getTestName())) {
                if (isHumiditySensorPresent && !isHumidityListenerRegistered) {
                    XLog.d(" Registering listener for humidity sensor");
                    isHumidityListenerRegistered = sensorManager.registerListener(listener, humiditySensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_HUMIDITY_VALUE.getTestName())) {
                if (isHumiditySensorPresent && !isHumidityListenerRegistered) {
                    XLog.d(" Registering listener for humidity sensor");
                    isHumidityListenerRegistered = sensorManager.registerListener(listener, humiditySensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_HUMIDITY_TEST.getTestName())) {
                if (isHumiditySensorPresent && !isHumidityListenerRegistered) {
                    XLog.d(" Registering listener for humidity sensor");
                    isHumidityListenerRegistered = sensorManager.registerListener(listener, humiditySensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_AMBIENT_TEMPERATURE.getTestName()) || testName.equals(TestNameEnum.SENSORS_AMBIENT_TEMPERATURE_VALUE.getTestName()) || testName.equals(TestNameEnum.SENSORS_AMBIENT_TEMPERATURE_TEST.getTestName())) {
                if (isAmbientTemperatureSensorPresent && !isAmbientTemperatureListenerRegistered) {
                    XLog.d(" Registering listener for ambient temperature sensor");
                    // Temperature is sampled at SENSOR_DELAY_FASTEST, while pressure and humidity
                    // use SENSOR_DELAY_UI.
                    isAmbientTemperatureListenerRegistered = sensorManager.registerListener(listener, ambientTemperatureSensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_MAGNETIC_FIELD.getTestName())) {
                XLog.d("   2. onResume");
                if (isMagneticSensorPresent && !isMagneticListenerRegistered) {
                    
                    // Creates a new listener each time. It skips events flagged
                    // SENSOR_STATUS_UNRELIABLE and stores the magnitude of the three field axes in
                    // magneticFieldCurrent.
                    listener = new SensorEventListener() {
                        
                        @Override
                        public void onSensorChanged(SensorEvent event) {
                            
                            if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                                XLog.d("Magnetic field sensor accuracy unreliable - SKIPPING");
                                return;
                            }
                            
                            float x = event.values[0];
                            float y = event.values[1];
                            float z = event.values[2];
                            
                            // The magnitude is independent of orientation. For example, x = 30, y
                            // = 40 and z = 0 give 50.
                            magneticFieldCurrent = Math.sqrt(x * x + y * y + z * z);
                        }
                        
                        @Override
                        public void onAccuracyChanged(Sensor sensor, int accuracy) {
                            XLog.d(" runMagneticFieldTest: onAccuracyChanged");
                        }
                    };
                    
                    XLog.d(" Registering listener for magnetic field sensor");
                    // registering magnetic FIELD sensor listner
                    isMagneticListenerRegistered = sensorManager.registerListener(listener, magneticSensor,
                            SensorManager.SENSOR_DELAY_GAME);
                    // The magnetic UI, timeout and sampler start only after registration succeeds.
                    // The registered flag stops them from starting twice; onPause clears it, so a
                    // resume after a pause starts the test again.
                    if (isMagneticListenerRegistered) {
                        runMagneticFieldTest();
                    }
                    
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_GRAVITY_TEST.getTestName())) {
                if (isGravitySensorPresent && !isGravityListenerRegistered) {
                    XLog.d(" Registering listener for gravity sensor");
                    // Registers the view's own gravity listener, not the shared listener field,
                    // and onPause unregisters that same object.
                    isGravityListenerRegistered = sensorManager.registerListener(gravityView.getGravityListener(), gravitySensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                    XLog.d(" Did register gravity? " + isGravityListenerRegistered);
                    // onPause cleared the handler: the redraw and the timeout start again.
                    if (handler == null) {
                        handler = new Handler();
                        handler.postDelayed(gravityUpdateGraphicsRunnable, 100);
                        handler.postDelayed(timeoutRunnable, timeoutGravity * 1000);
                    }
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_ORIENTATION.getTestName())) {
                if (isOrientationSensorPresent && !isOrientationListenerRegistered) {
                    XLog.d(" Registering listener for orientation sensor");
                    isOrientationListenerRegistered = sensorManager.registerListener(listener, orientationSensor,
                            SensorManager.SENSOR_DELAY_FASTEST);
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_GYROSCOPE_TEST.getTestName())) {
                if (isGyroscopePresent && !isGyroscopeListenerRegistered) {
                    XLog.d(" Registering listener for gyroscope sensor");
                    // Uses the view's gyroscope listener at SENSOR_DELAY_FASTEST. The handler
                    // check below works as in the gravity branch.
                    isGyroscopeListenerRegistered = sensorManager.registerListener(gyroscopeView.getGyroscopeListener(), gyroSensor,
                            SensorManager.SENSOR_DELAY_FASTEST);
                    // onPause cleared the handler: the redraw and the timeout start again.
                    if (handler == null) {
                        handler = new Handler();
                        handler.postDelayed(gyroscopeUpdateGraphicsRunnable, 100);
                        handler.postDelayed(timeoutRunnable, timeoutGyroscope * 1000);
                    }
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_FINGERPRINT_TEST.getTestName())) {
                // Rebuilds the fingerprint screen only once hasFingerprintBeenRegistered is true.
                if (hasFingerprintBeenRegistered) {
                    runFingerprintTest();
                }
            }
        } catch (DiagnosticNotImplemented e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
        
        catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        try {
            XLog.d("-----------SensorsActivityTest: onPause()");
            // Resets the pass count and color on every pause, so the proximity cycles must be
            // completed again in full after resuming.
            if (testName.equals(TestNameEnum.SENSORS_PROXIMITY.getTestName())) {
                currentNumberOfPasses = 0;
                currentColor = 0;
                if (isProximityPresent) {
                    XLog.d("   Unregistering Proximity Sensor listener");
                    sensorManager.unregisterListener(listener, proximitySensor);
                    isProxListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_ACCELEROMETER.getTestName())) {
                if (accelerometerSimulationView != null && accelerometerSimulationView.isAccelerometerTestRunning()) {
                    accelerometerSimulationView.stopSimulation();
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_LINEAR_ACCELERATION.getTestName())) {
                XLog.d("onPause: linear acceleration not implemented yet!!!");
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_LIGHT.getTestName()) || testName.equals(TestNameEnum.SENSORS_LIGHT_VALUE.getTestName()) || testName.equals(TestNameEnum.SENSORS_LIGHT_TEST.getTestName())) {
                if (isLightSensorPresent) {
                    XLog.d("***********************Unregistering light sensor listener");
                    // Unregisters the listener only from the light sensor.
                    sensorManager.unregisterListener(listener, lightSensor);
                    isLightListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_PRESSURE.getTestName())) {
                // Each pressure, humidity and temperature branch unregisters only when the
                // registered flag is set, then clears it so the next onResume registers again.
                if (isPressureSensorPresent && isPressureListenerRegistered) {
                    XLog.d("   Unregistering listener for " + testName);
                    sensorManager.unregisterListener(listener, pressureSensor);
                    isPressureListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_PRESSURE_VALUE.getTestName())) {
                if (isPressureSensorPresent && isPressureListenerRegistered) {
                    sensorManager.unregisterListener(listener, pressureSensor);
                    isPressureListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_PRESSURE_TEST.getTestName())) {
                if (isPressureSensorPresent && isPressureListenerRegistered) {
                    sensorManager.unregisterListener(listener, pressureSensor);
                    isPressureListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_HUMIDITY.getTestName())) {
                if (isHumiditySensorPresent && isHumidityListenerRegistered) {
                    sensorManager.unregisterListener(listener, humiditySensor);
                    isHumidityListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_HUMIDITY_VALUE.getTestName())) {
                if (isHumiditySensorPresent && isHumidityListenerRegistered) {
                    sensorManager.unregisterListener(listener, humiditySensor);
                    isHumidityListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_HUMIDITY_TEST.getTestName())) {
                if (isHumiditySensorPresent && isHumidityListenerRegistered) {
                    sensorManager.unregisterListener(listener, humiditySensor);
                    isHumidityListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_AMBIENT_TEMPERATURE.getTestName()) || testName.equals(TestNameEnum.SENSORS_AMBIENT_TEMPERATURE_VALUE.getTestName()) || testName.equals(TestNameEnum.SENSORS_AMBIENT_TEMPERATURE_TEST.getTestName())) {
                if (isAmbientTemperatureSensorPresent && isAmbientTemperatureListenerRegistered) {
                    sensorManager.unregisterListener(listener, ambientTemperatureSensor);
                    isAmbientTemperatureListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_MAGNETIC_FIELD.getTestName())) {
                if (isMagneticSensorPresent && isMagneticListenerRegistered) {
                    // Unregistering and clearing the flag is what lets onResume build a new
                    // listener and rerun runMagneticFieldTest.
                    sensorManager.unregisterListener(listener, magneticSensor);
                    isMagneticListenerRegistered = false;
                    
                    // Stops the sampler, the progress countdown and the timeout, so no samples,
                    // ticks or failure happen while paused; onResume runs the test again from the
                    // start.
                    if (magneticHandler != null) {
                        if (magneticRunnable != null) {
                            magneticHandler.removeCallbacks(magneticRunnable);
                        }
                        if (magProgressRunnable != null) {
                            magneticHandler.removeCallbacks(magProgressRunnable);
                        }
                        if (timeoutMagneticRunnable != null) {
                            magneticHandler.removeCallbacks(timeoutMagneticRunnable);
                        }
                    }
                    // The samples and elapsed seconds restart from zero, so the resumed test needs
                    // a full new set of MAGNETIC_SAMPLE_COUNT samples.
                    magneticFieldHistory.clear();
                    currentMagneticTime = 0;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_ORIENTATION.getTestName())) {
                if (isOrientationSensorPresent && isOrientationListenerRegistered) {
                    sensorManager.unregisterListener(listener, orientationSensor);
                    isOrientationListenerRegistered = false;
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_GYROSCOPE_TEST.getTestName())) {
                
                if (isGyroscopePresent && isGyroscopeListenerRegistered) {
                    // Unregisters the view's listener, then removes the redraw and timeout
                    // runnables. Setting handler to null tells onResume to create a new handler
                    // and restart both runnables.
                    sensorManager.unregisterListener(gyroscopeView.getGyroscopeListener(), gyroSensor);
                    isGyroscopeListenerRegistered = false;
                    if (handler != null) {
                        handler.removeCallbacks(gyroscopeUpdateGraphicsRunnable);
                        handler.removeCallbacks(timeoutRunnable);
                        handler = null;
                        
                    }
                }
            }
            
            else if (testName.equals(TestNameEnum.SENSORS_GRAVITY_TEST.getTestName())) {
                if (isGravitySensorPresent && isGravityListenerRegistered) {
                    // The same teardown as the gyroscope branch, applied to the gravity view's
                    // listener and runnables.
                    sensorManager.unregisterListener(gravityView.getGravityListener(), gravitySensor);
                    isGravityListenerRegistered = false;
                    if (handler != null) {
                        handler.removeCallbacks(gravityUpdateGraphicsRunnable);
                        handler.removeCallbacks(timeoutRunnable);
                        handler = null;
                        
                    }
                }
            }
        }
        
        catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }
    
    // Fail on back pressed
    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not do its default finish here. Instead a
        // failure with REASON_BACK_KEY_PRESSED is sent.
        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
    }
    
    /**
     * Exposes the gravity redraw runnable so code outside this class can post or remove that same
     * instance.
     */
    public Runnable getGravityUpdateGraphicsRunnable() {
        return gravityUpdateGraphicsRunnable;
    }
    
    public Runnable getGyroscopeUpdateGraphicsRunnable() {
        return gyroscopeUpdateGraphicsRunnable;
    }
    
    public boolean isResultsSent() {
        return isResultsSent;
    }
    
    /**
     * Lets code outside this class mark the result as sent, which stops the gravity and gyroscope
     * timeouts from sending their failure.
     */
    public void setResultsSent(boolean isResultsSent) {
        this.isResultsSent = isResultsSent;
    }
    
    public Sensor getAccelerometerSensor() {
        return accelerometerSensor;
    }
    
    public Sensor getPressureSensor() {
        return pressureSensor;
    }
    
    /**
     * Lets code outside this class keep the pressure flag in step with its own register or
     * unregister calls. onResume and onPause decide what to do from this flag.
     */
    public void setIsPressureListenerRegistered(boolean isPressureListenerRegistered) {
        this.isPressureListenerRegistered = isPressureListenerRegistered;
    }
    
    public Sensor getHumiditySensor() {
        return humiditySensor;
    }
    
    /**
     * Same purpose as the pressure setter, applied to the humidity flag that onResume and onPause
     * check.
     */
    public void setIsHumidityListenerRegistered(boolean isHumidityListenerRegistered) {
        this.isHumidityListenerRegistered = isHumidityListenerRegistered;
    }
    
    public Sensor getAmbientTemperatureSensor() {
        return ambientTemperatureSensor;
    }
    
    /**
     * Same purpose, applied to the ambient temperature flag.
     */
    public void setIsAmbientTemperatureListenerRegistered(boolean isAmbientTemperatureListenerRegistered) {
        this.isAmbientTemperatureListenerRegistered = isAmbientTemperatureListenerRegistered;
    }
    
    public Sensor getLightSensor() {
        return lightSensor;
    }
    
    public Sensor getProximitySensor() {
        return proximitySensor;
    }
    
    /**
     * Clearing this flag lets the next onResume register the proximity listener again.
     */
    public void setProxListenerRegistered(boolean isProxListenerRegistered) {
        this.isProxListenerRegistered = isProxListenerRegistered;
    }
    
    /**
     * There is no setter, and within this class only onPause changes the value, resetting it to 0.
     */
    public int getCurrentNumberOfPasses() {
        return currentNumberOfPasses;
    }
    
    public int getCurrentColor() {
        return currentColor;
    }
    
    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }
    
    /**
     * Null when the running test's branch in onCreate never fetched the manager.
     */
    public SensorManager getSensorManager() {
        return sensorManager;
    }
}
