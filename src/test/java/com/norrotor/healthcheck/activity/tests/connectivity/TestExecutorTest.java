package com.norrotor.healthcheck.activity.tests.connectivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.activity.TestExecutor;
import com.norrotor.healthcheck.activity.tests.DeviceJob;
import com.norrotor.healthcheck.activity.tests.TestCallback;
import com.norrotor.healthcheck.activity.tests.TestResult;
import com.norrotor.healthcheck.activity.tests.siminfo.SimTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TestExecutorTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> reported = Collections.synchronizedList(new ArrayList<>());
    private final TestCallback callback = new TestCallback() {
        @Override public void onResult(TestResult r) { reported.add(r.getName() + ":" + r.getCode() + ":" + r.getReason() + ":" + r.getValue()); }
        @Override public void onFinish() { reported.add("finish"); }
    };

    /** autoNext runs the list; a name it does not know reports 106 on the main thread and the run goes on, so it can start again. */
    @Test
    public void runsTheListThroughTheCallerCallback() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setPhoneCount(2);
        TestExecutor executor = new TestExecutor(activity, callback);
        executor.start(DeviceJob.tests("CONNECTIVITY_BLUETOOTH_STATE", "NO_SUCH_TEST", "SIM_DUAL_SLOT_PRESENCE"));
        // every result goes to the caller on the main thread, in the list's order
        await(() -> reported.size() == 4);
        executor.start(DeviceJob.tests("NO_SUCH_TEST"));
        await(() -> reported.size() == 6);
        assertEquals(Arrays.asList("CONNECTIVITY_BLUETOOTH_STATE:5:null:0", "null:106:null:null", "SIM_DUAL_SLOT_PRESENCE:5:null:1", "finish",
                "null:106:null:null", "finish"), reported);
    }

    /** Back fails the running test with 103, cancel ends it with 6. */
    @Test
    public void backAndCancelEndTheRunningTest() {
        TestExecutor executor = new TestExecutor(activity, callback);
        executor.start(DeviceJob.tests("CONNECTIVITY_BLUETOOTH_TEST").getTests().get(0));
        await(() -> BluetoothAdapter.getDefaultAdapter().isEnabled());
        executor.onBackPressed();
        await(() -> reported.size() == 2);
        executor.start(DeviceJob.tests("CONNECTIVITY_BLUETOOTH_TEST").getTests().get(0));
        await(() -> BluetoothAdapter.getDefaultAdapter().isEnabled());
        executor.cancel();
        await(() -> reported.size() == 4);
        assertEquals(Arrays.asList("CONNECTIVITY_BLUETOOTH_TEST:1:103:null", "finish", "CONNECTIVITY_BLUETOOTH_TEST:6:null:null", "finish"), reported);
    }

    /** Both slots must hold a SIM that is not absent or unknown; a locked one still passes. */
    @Test
    public void dualSimStatePassesOnlyWithBothSlotsInUse() {
        assertEquals(1, dualSimState(TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_ABSENT));
        assertEquals(0, dualSimState(TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_PIN_REQUIRED));
    }

    private int dualSimState(int slot1, int slot2) {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setPhoneCount(2);
        shadowOf(telephony).setSimState(0, slot1);
        shadowOf(telephony).setSimState(1, slot2);
        List<TestResult> results = new ArrayList<>();
        new SimTest("SIM_DUAL_STATE", new TestCallback() {
            @Override public void onResult(TestResult result) { results.add(result); }
            @Override public void onFinish() { }
        }, new ArrayList<>(), activity).start();
        return results.get(0).getCode();
    }

    private static void await(BooleanSupplier done) {
        await(done, true);
    }

    private static void await(BooleanSupplier done, boolean runMainThread) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
            if (runMainThread) shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
