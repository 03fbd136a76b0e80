/*
 * Runs a queue of tests one at a time on a dedicated background HandlerThread and passes each
 * result, and a final finish, to the supplied callback on the main thread. start loads the queue
 * and posts next() to the background thread. next advances currentTestIndex and builds an
 * executable for the test from its name. Each executable reports to defaultResultCallback, which
 * calls next again when autoNext is true, so results chain through the queue. When the index
 * passes the end it goes back to -1, which marks the executor idle and lets start run again.
 */
package com.norrotor.healthcheck.activity

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.norrotor.healthcheck.activity.tests.TestCallback
import com.norrotor.healthcheck.activity.tests.TestExecutable
import com.norrotor.healthcheck.activity.tests.TestNameEnum
import com.norrotor.healthcheck.activity.tests.TestResult
import com.norrotor.healthcheck.activity.tests.connectivity.BluetoothTest
import com.norrotor.healthcheck.activity.tests.siminfo.SimTest
import com.norrotor.healthcheck.pojos.tests.Test
import com.norrotor.healthcheck.pojos.tests.Tests

import timber.log.Timber

/**
 * When autoNext is false, the caller must call next() after each result to move on.
 */
class TestExecutor @JvmOverloads constructor(
    private val activity: Activity,
    private val callback: TestCallback,
    val autoNext: Boolean = true
) {

    /**
     * This is the last executable started; it is not cleared after a run ends, so cancel() still
     * reaches it afterwards.
     */
    private var currentExecutable: TestExecutable? = null
    private val tests: MutableList<Test> = mutableListOf()
    /**
     * Starts at -1 because next() increments before reading, so the first test is index 0.
     */
    private var currentTestIndex = -1
    private val handler = Handler(Looper.getMainLooper())
    private val defaultResultCallback: TestCallback = object : TestCallback {

        override fun onResult(result: TestResult) {
            // Posting only moves the caller's notification to the main thread; next() below runs
            // at once on the reporting thread without waiting for it.
            handler.post {
                callback.onResult(result)
            }

            if (autoNext) {
                next()
            }
        }

        override fun onFinish() {
            handler.post {
                callback.onFinish()
            }
        }
    }

    /**
     * The thread is started before the Handler is built, because its looper exists only after
     * start().
     */
    private val backgroundHandler: Handler = HandlerThread("sbe.healthcheck.backgroundHandler").apply {
        start()
    }.let { Handler(it.looper) }

    private val currentTest: Test
        get() {
            // This is only valid while the index is in range; next() reads it only after its
            // bounds check.
            return tests[currentTestIndex]
        }

    fun start(tests: Tests) {
        // A non-negative index means a run is in progress.
        if (currentTestIndex != -1) {
            throw RuntimeException("there is other tests")
        }

        this.tests.clear()
        this.tests.addAll(tests.tests)
        currentTestIndex = -1
        runTests()
    }

    fun start(test: Test) {
        if (currentTestIndex != -1) {
            throw RuntimeException("there is other tests")
        }

        currentTestIndex = -1
        this.tests.clear()
        this.tests.add(test)
        runTests()
    }

    fun next() {
        currentTestIndex += 1
        if (currentTestIndex < tests.size) {
            // If called on the background thread already, for example from a result reported
            // there, the test runs inline; otherwise it is posted there. The index is advanced on
            // the calling thread in both cases.
            if (backgroundHandler.looper != Looper.myLooper()) {
                backgroundHandler.post {
                    execute(currentTest)
                }
            } else {
                execute(currentTest)
            }
        } else {
            // With two tests the index goes -1, 0, 1, 2; at 2 it is reset here and onFinish fires.
            currentTestIndex = -1
            defaultResultCallback.onFinish()
            Timber.i("finished")
        }
    }

    fun cancel() {
        currentExecutable?.cancel()
    }

    fun onBackPressed() {
        // The guard skips forwarding while idle (index -1).
        if (currentTestIndex >= 0 && currentTestIndex < tests.size) {
            currentExecutable?.onBackPressed()
        }
    }

    private fun runTests() {
        backgroundHandler.post {
            next()
        }
    }

    private fun execute(test: Test) {
        // Four Bluetooth names map to BluetoothTest and two SIM names map to SimTest; any other
        // name gives null.
        val executable = when (test.testname) {
            TestNameEnum.CONNECTIVITY_BLUETOOTH_STATE.testName,
            TestNameEnum.CONNECTIVITY_BLUETOOTH_ENABLED.testName,
            TestNameEnum.CONNECTIVITY_BLUETOOTH_DISABLED.testName,
            TestNameEnum.CONNECTIVITY_BLUETOOTH_TEST.testName -> {
                startBleTest(test)
            }
            TestNameEnum.SIM_DUAL_STATE.testName -> {
                startSimTest(test)
            }
            TestNameEnum.SIM_DUAL_SLOT_PRESENCE.testName -> {
                startSimTest(test)
            }
            else -> {
                null
            }
        }

        // Unknown names report 106 like any result: on the main thread, then on to the next test.
        if (executable == null) {
            defaultResultCallback.onResult(TestResult.unknownTest())
        } else {
            currentExecutable = executable
            currentExecutable?.start()
        }
    }


    /**
     * Each executable reports through defaultResultCallback, so main-thread delivery and autoNext
     * chaining apply to it.
     */
    private fun startBleTest(test: Test): TestExecutable {
        return BluetoothTest(
            testName = test.testname,
            callback = defaultResultCallback,
            params = test.params,
            context = activity
        )
    }

    private fun startSimTest(test: Test): TestExecutable {
        return SimTest(
            testName = test.testname,
            callback = defaultResultCallback,
            params = test.params,
            context = activity
        )
    }

}
