/*
 * Activity that runs one Bluetooth test chosen by testName. The state test is handed to
 * BluetoothStateTest. The scan, enabled and disabled tests build a plain screen, enable the
 * adapter or start discovery when the activity starts, and react to adapter state and device-found
 * broadcasts. A scan passes on the first named device, or the timer decides the result. onStop
 * unregisters the receiver and turns the adapter off.
 */
package com.norrotor.healthcheck.activity.tests.connectivity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.norrotor.healthcheck.activity.extensions.exception
import com.norrotor.healthcheck.activity.extensions.fail
import com.norrotor.healthcheck.activity.extensions.success
import com.norrotor.healthcheck.activity.tests.AbstractActivity
import com.norrotor.healthcheck.activity.tests.TestNameEnum
import com.norrotor.healthcheck.activity.tests.connectivity.info.BluetoothStateTest
import com.norrotor.healthcheck.constants.Default
import com.norrotor.healthcheck.constants.LocalizedStrings
import com.norrotor.healthcheck.constants.ReturnCodes
import com.norrotor.healthcheck.utils.BuildViewHelper
import timber.log.Timber

class BluetoothActivityTest : AbstractActivity() {

    /**
     * This stays null on a device without Bluetooth, and the adapter calls below then do nothing.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Ensures that a STATE_OFF broadcast enables the adapter at most once, so the disable issued
     * in onStop does not turn it back on.
     */
    private var bluetoothHasRun = false
    private var bluetoothReceiver = BluetoothReceiver()
    private var bluetoothTimeoutRunnableStarted = false
    private var hasFoundDevice = false
    private var bluetoothTimeout = Default.CONNECTIVITY_BLUETOOTH_SCAN_TIMEOUT // scan timeout in seconds, never below 28

    /**
     * Runs when the timer expires: it passes if a named device was seen and otherwise fails with
     * REASON_BLUETOOTH_DEVICE_NOT_DETECTED.
     */
    private var bluetoothTimeoutRunnable = {
        if (hasFoundDevice)
            success()
        else
            fail(ReturnCodes.REASON_BLUETOOTH_DEVICE_NOT_DETECTED)
    }

    // the posted task, kept so that it can be removed again
    private val bluetoothTimeoutTask = Runnable { bluetoothTimeoutRunnable() }

    /**
     * Only these three tests get discovery in onStart and cleanup in onStop; the state test and
     * any other name give false.
     */
    val manageBluetooth: Boolean
        get() {
            return when (testName) {
                TestNameEnum.CONNECTIVITY_BLUETOOTH_TEST.testName, TestNameEnum.CONNECTIVITY_BLUETOOTH_ENABLED.testName, TestNameEnum.CONNECTIVITY_BLUETOOTH_DISABLED.testName -> true
                else -> false
            }
        }

    /**
     * override methods
     *************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the inherited handler with one on this activity's looper; the enable, discovery
        // and timeout tasks all post to it.
        handler = Handler()
        // If testName matches none of these, no screen is set and no test starts.
        when {
            testName == TestNameEnum.CONNECTIVITY_BLUETOOTH_STATE.testName -> runBluetoothStateTest()
            manageBluetooth -> runBluetoothScanTest()
        }
    }

    private fun runBluetoothStateTest() {
        BluetoothStateTest(this, this).execute()
    }

    private fun runBluetoothScanTest() {
        try {
            testNameText = LocalizedStrings.getString(language, "CONNECTIVITY_BLUETOOTH_TEST_NAME")
            var instruction = LocalizedStrings.getString(language, "CONNECTIVITY_BLUETOOTH_INSTRUCTION")
            testInstruction = arrayOf(instruction)
            // Without a "timeout" entry getDouble gives 0.0, which the clamp raises to the
            // default. For example, 12.9 becomes 12 and is then raised the same way.
            bundle?.let {
                bluetoothTimeout = it.getDouble("timeout").toInt()
                if (bluetoothTimeout < Default.CONNECTIVITY_BLUETOOTH_SCAN_TIMEOUT) {
                    bluetoothTimeout = Default.CONNECTIVITY_BLUETOOTH_SCAN_TIMEOUT
                }
                // Both strings keep their localized values when the bundle lacks these keys.
                testNameText = it.getString("testTitle", testNameText)
                instruction = it.getString("testInstruction", instruction)
            }
            // The window feature must be requested before setContentView, which is why the window
            // setup comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            val layout = BuildViewHelper.createLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, params)
            val textTitle = BuildViewHelper.createTextView(context, testNameText, Gravity.CENTER, 30, Color.WHITE)
            val textInstruction = BuildViewHelper.createTextView(context, instruction, Gravity.CENTER, 15, Color.WHITE)
            layout.addView(textTitle)
            layout.addView(textInstruction)
            setContentView(layout)

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // The test fails here but the method still returns normally, and each later adapter
            // call is null-safe.
            if (bluetoothAdapter == null) {
                fail(ReturnCodes.REASON_BLUETOOTH_ADAPTER_NULL)
            }
        } catch (e: Exception) {
            exception(e)
        }
    }

    /**
     * bluetooth methods
     *************************************************************************/
    private fun registerBluetoothReceiver() {
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        // The receiver listens for adapter state changes and discovered devices.
        registerReceiver(bluetoothReceiver, filter)
    }

    private fun unregisterBluetoothReceiver() {
        // unregisterReceiver throws when the receiver is not registered, so that case is only
        // logged.
        try {
            unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onBluetoothDeviceFound(device: BluetoothDevice?) {
        // Devices without a readable name are ignored, and the first named device ends the test
        // with success.
        if (device?.name != null) {
            hasFoundDevice = true
            success()
        } else {
            Timber.i("device.name is null")
        }
    }

    private fun onBluetoothStateChanged(intent: Intent, state: Int) {
        Timber.i("onBluetoothStateChanged with state: " + state)
        when (state) {
            BluetoothAdapter.STATE_OFF -> {
                // In the disabled test, reaching STATE_OFF is the pass condition; every other test
                // enables the adapter once instead.
                if (TestNameEnum.CONNECTIVITY_BLUETOOTH_DISABLED.testName == testName) {
                    success()
                } else {
                    if (!bluetoothHasRun) {
                        bluetoothHasRun = true
                        bluetoothAdapter?.run {
                            // enable() is posted so that it runs after this broadcast handling
                            // returns.
                            handler.post {
                                Timber.i("Enabling bluetooth...")
                                enable()
                            }
                        }
                    }
                }
            }
            // A broadcast without EXTRA_STATE arrives here as ERROR and is ignored.
            BluetoothAdapter.ERROR -> {
                // nothing to do
            }
            BluetoothAdapter.STATE_TURNING_OFF -> {
                // nothing to do
            }
            BluetoothAdapter.STATE_ON -> {
                when (testName) {
                    TestNameEnum.CONNECTIVITY_BLUETOOTH_ENABLED.testName -> success()
                    // For the disabled test the adapter is switched off, and the STATE_OFF
                    // broadcast that follows passes the test.
                    TestNameEnum.CONNECTIVITY_BLUETOOTH_DISABLED.testName -> disableBluetooth()
                    else -> {
                        // Only the scan test reaches this branch; results then come in as
                        // ACTION_FOUND broadcasts.
                        bluetoothAdapter?.run {
                            handler.post {
                                Timber.i("Scanning for bluetooth devices...")
                                startDiscovery()
                            }
                        }
                    }
                }
            }
            BluetoothAdapter.STATE_TURNING_ON -> {
                // nothing to do
            }
        }
    }

    private fun checkTimeout() {
        // The timer starts on the first broadcast received (or at once when the adapter is
        // already on), not at onCreate, and is posted only once.
        if (!bluetoothTimeoutRunnableStarted) {
            bluetoothTimeoutRunnableStarted = true
            // The delay is in milliseconds, so a 30 s timeout posts the task 30000 ms ahead.
            handler.postDelayed(bluetoothTimeoutTask, (bluetoothTimeout * 1000).toLong())
        }
    }

    /**
     * If the adapter is off, enabling it leads to a STATE_ON broadcast, and discovery then starts
     * from that handler. An adapter already on sends no such broadcast, so the timer starts here
     * and the STATE_ON step runs at once.
     */
    private fun startDiscovery() {
        bluetoothAdapter?.run {
            if (isEnabled) {
                Timber.i("start bluetooth discovery")
                checkTimeout()
                // This Intent carries no extras; the state is passed as an argument, and the else
                // branch of onBluetoothStateChanged can call this method again.
                handler.post { onBluetoothStateChanged(Intent(BluetoothAdapter.ACTION_STATE_CHANGED), BluetoothAdapter.STATE_ON) }
            } else {
                handler.post {
                    Timber.i("Enabling bluetooth...")
                    enable()
                }
            }
        }
        // The posted tasks run only after this method returns, so the receiver is registered
        // before enable() can produce a STATE_ON broadcast.
        registerBluetoothReceiver()
    }

    private fun disableBluetooth() {
        // Runs for the disabled test and for every managed test in onStop, which leaves the
        // adapter off afterwards.
        bluetoothAdapter?.run {
            if (isEnabled) {
                disable()
            }
        }
    }

    /**
     * lifecycle override methods
     *************************************************************************/
    override fun onStart() {
        super.onStart()
        if (manageBluetooth) {
            startDiscovery()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (manageBluetooth) {
            unregisterBluetoothReceiver()
            disableBluetooth()
        }
    }

    override fun onBackPressed() {
        // super is not called, so the back key does not close the activity on its own and counts
        // as a failure.
        fail(ReturnCodes.REASON_BACK_KEY_PRESSED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the timeout task is removed, so it cannot report after the activity is destroyed;
        // posted enable and discovery tasks stay queued.
        handler.removeCallbacks(bluetoothTimeoutTask)
    }

    /**
     * This is an inner class so that the receiver can reach the activity's state and result
     * methods.
     */
    private inner class BluetoothReceiver : BroadcastReceiver() {

        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                val action = intent.action
                // Every broadcast calls this, but only the first one starts the timer.
                checkTimeout()
                when {
                    // The device extra may be null, and onBluetoothDeviceFound treats that like a
                    // nameless device.
                    BluetoothDevice.ACTION_FOUND == action -> onBluetoothDeviceFound(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
                    BluetoothAdapter.ACTION_STATE_CHANGED == action -> onBluetoothStateChanged(intent, intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR))
                }
            } catch (e: Exception) {
                // Errors raised while handling a broadcast are reported through exception()
                // instead of escaping onReceive.
                exception(e)
            }
        }


    }
}
