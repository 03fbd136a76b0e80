/*
 * Runs Bluetooth checks selected by test name: a state check that reports whether the adapter is
 * on, and scan, enable and disable tests that drive the radio and react to its broadcasts. For the
 * scan names, start gets the adapter and startDiscovery registers the receiver, then either turns
 * the radio on or goes straight to the STATE_ON step. The receiver arms the timeout on the first
 * broadcast and routes found devices and state changes to handlers that finish the test according
 * to its name. onStart also calls startDiscovery for those names, and onStop unregisters and
 * switches the radio off. onTimeOut ends with success only if a device was found, and fails
 * otherwise.
 */
package com.norrotor.healthcheck.activity.tests.connectivity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.norrotor.healthcheck.activity.tests.BaseTestExecutable
import com.norrotor.healthcheck.activity.tests.TestCallback
import com.norrotor.healthcheck.activity.tests.TestNameEnum
import com.norrotor.healthcheck.activity.tests.TestResult
import com.norrotor.healthcheck.constants.Default
import com.norrotor.healthcheck.constants.ReturnCodes
import com.norrotor.healthcheck.pojos.tests.Param
import timber.log.Timber

/**
 * Bluetooth test executable
 */
class BluetoothTest(testName: String,
                    callback: TestCallback,
                    params: List<Param>,
                    val context: Context) : BaseTestExecutable(testName, callback, params) {

    /**
     * Set only by runBluetoothScanTest, so for the state test it stays null and every ?.let below
     * does nothing.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Makes the enable() after STATE_OFF happen once, so a later STATE_OFF cannot switch the radio
     * back on again and again.
     */
    private var bluetoothHasRun: Boolean = false
    /**
     * The timeout is armed here only on the first broadcast received, not when the test starts.
     */
    private var bluetoothTimeoutRunnableStarted: Boolean = false
    private var hasFoundDevice: Boolean = false

    /**
     * Covers the scan, enable and disable names but not the state test, so the state test never
     * registers the receiver or turns the radio off in onStop.
     */
    private val manageBluetooth: Boolean
        get() {
            return (testName == TestNameEnum.CONNECTIVITY_BLUETOOTH_TEST.testName
                    || testName == TestNameEnum.CONNECTIVITY_BLUETOOTH_ENABLED.testName
                    || testName == TestNameEnum.CONNECTIVITY_BLUETOOTH_DISABLED.testName)
        }

    init {
        timeout = computeTimeout(Default.CONNECTIVITY_BLUETOOTH_SCAN_TIMEOUT)
    }

    override fun start(testName: String): Boolean {

        // An unknown name returns false without calling finish.
        when (testName) {
            TestNameEnum.CONNECTIVITY_BLUETOOTH_STATE.testName -> runBluetoothStateTest()
            TestNameEnum.CONNECTIVITY_BLUETOOTH_TEST.testName, TestNameEnum.CONNECTIVITY_BLUETOOTH_ENABLED.testName, TestNameEnum.CONNECTIVITY_BLUETOOTH_DISABLED.testName -> runBluetoothScanTest()
            else -> return false
        }

        return true
    }

    private fun runBluetoothStateTest() {
        val localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        if (localBluetoothAdapter != null) {
            // For example, a radio that is on reports 0 and a radio that is off reports 1.
            val value = if (localBluetoothAdapter.isEnabled) 0 else 1
            finish(TestResult.success(ReturnCodes.CODE_RESULT_VALUE, value = value, type = "int"))
        } else {
            // getDefaultAdapter returns null on devices without Bluetooth support.
            finish(TestResult.fail(reason = ReturnCodes.REASON_BLUETOOTH_ADAPTER_NULL))
        }
    }

    private fun runBluetoothScanTest() {

        // Any exception from getting the adapter, registering or enabling ends the test as an
        // error instead of propagating.
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            if (bluetoothAdapter == null) {
                finish(TestResult.fail(reason = ReturnCodes.REASON_BLUETOOTH_ADAPTER_NULL))
                return
            }
            startDiscovery()
        } catch (exception: Exception) {
            finish(TestResult.error(exception))
        }

    }

    private fun registerBluetoothReceiver() {
        Timber.i("register")
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND)
        context.registerReceiver(bluetoothReceiver, intentFilter)
    }

    private fun unregisterBluetoothReceiver() {
        try {
            Timber.i("unregister")
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // caught and only printed.
            context.unregisterReceiver(bluetoothReceiver)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun onBluetoothDeviceFound(device: BluetoothDevice?) {
        val bluetoothDeviceName = device?.name

        // Devices without a name are skipped, and the scan goes on until a named device or the
        // timeout.
        if (bluetoothDeviceName != null) {
            hasFoundDevice = true
            finish(TestResult.success())
        } else {
            Timber.i("device.name is null")
        }
    }

    private fun onBluetoothStateChanged(intent: Intent, state: Int) {

        Timber.i("onBluetoothStateChanged with state: $state")

        // Intermediate states such as TURNING_ON, and the MIN_VALUE default, match no branch and
        // are ignored.
        when (state) {
            BluetoothAdapter.STATE_OFF ->
                //mark test as successful if is bt disable test
                if (TestNameEnum.CONNECTIVITY_BLUETOOTH_DISABLED.testName == testName) {
                    finish(TestResult.success())
                } else if (!bluetoothHasRun) {
                    bluetoothHasRun = true
                    bluetoothAdapter?.let {
                        Timber.i("Enabling bluetooth...")
                        it.enable()
                    }
                }
            BluetoothAdapter.STATE_ON ->
                if (testName == TestNameEnum.CONNECTIVITY_BLUETOOTH_ENABLED.testName) {
                    finish(TestResult.success())
                    //mark test as successful if is bt enable test
                } else if (testName == TestNameEnum.CONNECTIVITY_BLUETOOTH_DISABLED.testName) {
                    // For the disable test, the radio is first brought on, then turned off here,
                    // and the resulting STATE_OFF finishes with success. For example, with the
                    // radio initially off: enable() leads to STATE_ON, which leads to disable()
                    // and then STATE_OFF, which gives success.
                    disableBluetooth()
                } else {
                    //otherwise scan for devices
                    bluetoothAdapter?.let {
                        Timber.i("Scanning for bluetooth devices...")
                        // Found devices arrive as ACTION_FOUND broadcasts to the same receiver.
                        it.startDiscovery() // scanning begins
                    }
                }
        }
    }

    private fun checkTimeout() {
        if (!bluetoothTimeoutRunnableStarted) {
            bluetoothTimeoutRunnableStarted = true
            initTimeout()
        }
    }

    /**
     * The receiver is registered before enable() or startDiscovery(), so the STATE_ON or
     * ACTION_FOUND broadcast that results is not missed. A radio already on sends no STATE_ON, so
     * its step (discovery, success or switching off) runs here.
     */
    private fun startDiscovery() {
        //register bt receiver
        registerBluetoothReceiver()
        bluetoothAdapter?.let {
            //if is enabled, go on as on STATE_ON
            if (it.isEnabled) {
                Timber.i("start bluetooth discovery")
                // This runs the same branch, chosen by test name, that a real STATE_ON broadcast
                // would run.
                onBluetoothStateChanged(Intent(BluetoothAdapter.ACTION_STATE_CHANGED), BluetoothAdapter.STATE_ON)
            } else {
                Timber.i("Enabling bluetooth...")
                it.enable()
            }
        }
    }

    private fun disableBluetooth() {
        // A radio that is already off is left alone, so no extra STATE_OFF is broadcast.
        bluetoothAdapter?.let { adapter ->
            if(adapter.isEnabled) adapter.disable()
        }
    }

    override fun onStart() {
        if (manageBluetooth) startDiscovery()
    }

    override fun onStop() {
        if (manageBluetooth) {
            // Unregistering first means the STATE_OFF caused by disableBluetooth reaches no
            // handler.
            unregisterBluetoothReceiver()
            disableBluetooth()
        }
    }

    override fun onTimeOut() {
        super.onTimeOut()
        // succeed if a device was found before the timeout
        if (hasFoundDevice) {
            // A device found earlier has already called finish in onBluetoothDeviceFound.
            finish(TestResult.success())
        } else {
            finish(TestResult.fail(reason = ReturnCodes.REASON_BLUETOOTH_DEVICE_NOT_DETECTED))
        }
    }

    /**
     * One instance is kept because unregisterReceiver matches the instance that was registered.
     */
    private var bluetoothReceiver: BluetoothReceiver = BluetoothReceiver()

    private inner class BluetoothReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                val action = intent.action
                // The timeout is armed before any action is handled, whatever the action is.
                checkTimeout()

                if (action == BluetoothDevice.ACTION_FOUND) {
                    // A missing EXTRA_DEVICE gives null, which onBluetoothDeviceFound treats as an
                    // unnamed device.
                    onBluetoothDeviceFound(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))
                } else if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    onBluetoothStateChanged(intent, intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE))
                }

            } catch (exception: Exception) {
                // An exception in either handler ends the test as an error rather than escaping
                // the receiver.
                finish(TestResult.error(exception))
            }
        }
    }

}
