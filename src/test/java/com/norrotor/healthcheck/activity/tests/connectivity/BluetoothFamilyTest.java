package com.norrotor.healthcheck.activity.tests.connectivity;

import static com.norrotor.healthcheck.activity.tests.DeviceJob.param;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.norrotor.healthcheck.activity.tests.DeviceJob;
import com.norrotor.healthcheck.activity.tests.TestCallback;
import com.norrotor.healthcheck.activity.tests.TestResult;
import com.norrotor.healthcheck.pojos.tests.Param;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BluetoothFamilyTest {

    /** The adapter is off: the test turns it on, scans, and passes on the first named device. */
    @Test
    public void scanFindsANamedDeviceThroughTheLauncher() throws Exception {
        DeviceJob job = new DeviceJob().start("CONNECTIVITY_BLUETOOTH_TEST");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertEquals(true, adapter.isEnabled());
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals(true, adapter.isDiscovering());
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Headset");
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        assertEquals("CONNECTIVITY_BLUETOOTH_TEST 0", job.results());
    }

    /** The adapter is off: ENABLED passes once the app has switched it on, DISABLED once on and off again. */
    @Test
    public void enabledAndDisabledPassOnTheAppsOwnSwitching() throws Exception {
        DeviceJob job = new DeviceJob().start("CONNECTIVITY_BLUETOOTH_ENABLED", "CONNECTIVITY_BLUETOOTH_DISABLED");
        job.settleWithin(1000);
        assertEquals("CONNECTIVITY_BLUETOOTH_ENABLED 0; CONNECTIVITY_BLUETOOTH_DISABLED 0", job.results());
    }

    /** A timeout under 28 s is raised to 28 s, counted from the first Bluetooth broadcast. */
    @Test
    public void scanTimeoutIsNeverUnder28Seconds() throws Exception {
        DeviceJob job = new DeviceJob().start("CONNECTIVITY_BLUETOOTH_TEST", "timeout:double=10");
        Activity test = job.host.top();
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals(28, secondsUntil(test::isFinishing));
        assertEquals("CONNECTIVITY_BLUETOOTH_TEST 1 502", job.results());
    }

    /** Without a screen: the timeout param only raises the 28 s default (computeTimeout). */
    @Test
    public void executableTimeoutParamOnlyRaisesTheDefault() {
        assertEquals("1 502 after 28 s", executableWithTheRadioOn("CONNECTIVITY_BLUETOOTH_TEST", "timeout:double=10"));
        assertEquals("1 502 after 45 s", executableWithTheRadioOn("CONNECTIVITY_BLUETOOTH_TEST", "timeout:double=45.9"));
    }

    /** The adapter is already on: the scan still times out after 28 s (no state broadcast comes). */
    @Test
    public void scanWithTheAdapterAlreadyOnTimesOut() throws Exception {
        DeviceJob job = new DeviceJob();
        job.device("bt on");
        job.start("CONNECTIVITY_BLUETOOTH_TEST");
        job.idle(28000);
        assertEquals("CONNECTIVITY_BLUETOOTH_TEST 1 502", job.results());
    }

    /** The adapter is already on: ENABLED passes, DISABLED switches it off and passes. */
    @Test
    public void enabledAndDisabledPassWithTheAdapterAlreadyOn() throws Exception {
        DeviceJob enabled = new DeviceJob();
        enabled.device("bt on");
        enabled.start("CONNECTIVITY_BLUETOOTH_ENABLED");
        assertEquals("CONNECTIVITY_BLUETOOTH_ENABLED 0", enabled.results());
        DeviceJob disabled = new DeviceJob();
        disabled.device("bt on");
        disabled.start("CONNECTIVITY_BLUETOOTH_DISABLED");
        assertEquals("CONNECTIVITY_BLUETOOTH_DISABLED 0 (adapter on: false)",
                disabled.results() + " (adapter on: " + BluetoothAdapter.getDefaultAdapter().isEnabled() + ")");
    }

    /** Without a screen, the radio already on: ENABLED and DISABLED pass at once, not on the 28 s timeout. */
    @Test
    public void executableEnabledAndDisabledPassWithTheRadioOn() {
        assertEquals("0 after 0 s", executableWithTheRadioOn("CONNECTIVITY_BLUETOOTH_ENABLED"));
        assertEquals("0 after 0 s", executableWithTheRadioOn("CONNECTIVITY_BLUETOOTH_DISABLED"));
    }

    /** Runs the executable with the radio already on: "code [reason ]after N s" of its first result. */
    private static String executableWithTheRadioOn(String testName, String... params) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<Param> paramList = new ArrayList<>();
        for (String p : params) {
            paramList.add(param(p));
        }
        List<TestResult> results = Collections.synchronizedList(new ArrayList<>());
        new BluetoothTest(testName, new TestCallback() {
            @Override public void onResult(TestResult result) { results.add(result); }
            @Override public void onFinish() { }
        }, paramList, RuntimeEnvironment.getApplication()).start();
        shadowOf(Looper.getMainLooper()).idle();
        int seconds = secondsUntil(() -> !results.isEmpty());
        TestResult first = results.get(0);
        return first.getCode() + (first.getReason() != null ? " " + first.getReason() : "") + " after " + seconds + " s";
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int secondsUntil(BooleanSupplier done) {
        int seconds = 0;
        while (!done.getAsBoolean() && seconds < 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            seconds++;
        }
        return seconds;
    }
}
