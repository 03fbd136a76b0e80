/*
 * Base for tests that run outside an activity. start() may arm a timeout and then hands control to
 * the subclass. cancel, the back key and subclass results all end in finish(), which clears the
 * timeout, runs onStop and sends the named result to the callback.
 */
package com.norrotor.healthcheck.activity.tests

import android.os.Handler
import android.os.SystemClock
import com.norrotor.healthcheck.constants.ReturnCodes
import com.norrotor.healthcheck.pojos.tests.Param

abstract class BaseTestExecutable(
        override val testName: String,
        override val callback: TestCallback,
        override val params: List<Param>) : TestExecutable {

    /**
     * Handler() binds to the Looper of the thread that builds the object, so instances must be
     * created on a looper thread.
     */
    protected val handler = Handler()
    protected var startTimeoutOnStart = true
    protected var timeout: Int = 0

    override fun start() {
        if (!startTimeoutOnStart) {
            // A false return means the subclass does not know testName, and the test ends with
            // unknownTest().
            if (!start(testName))
                finish(TestResult.unknownTest())
        } else {
            initTimeout()
            if (!start(testName))
                finish(TestResult.unknownTest())
        }
    }

    abstract fun start(testName: String): Boolean

    override fun cancel() {
        stop()
        finish(TestResult.cancel())
    }

    override fun onBackPressed() {
        stop()
        finish(TestResult.fail(ReturnCodes.REASON_BACK_KEY_PRESSED))
    }

    protected fun initTimeout() {
        handler.removeCallbacksAndMessages(testName)
        // testName is the token, so the removal above drops any earlier pending timeout. timeout
        // is in seconds, so 30 posts onTimeOut 30000 ms ahead.
        handler.postAtTime({ onTimeOut() }, testName, SystemClock.uptimeMillis() + timeout * 1000)
    }

    protected fun computeTimeout(defaultValue: Int): Int {
        // The param is truncated and kept only if it is not below the default: with a default of
        // 30, 12.7 gives 30 and 45.9 gives 45.
        return paramDouble("timeout")?.toInt()?.takeIf { it >= defaultValue } ?: defaultValue
    }

    private fun paramDouble(name: String) = params.firstOrNull { it.name == name }?.doubleValue

    private fun stop() {
        handler.removeCallbacksAndMessages(testName)
        onStop()
    }

    protected fun finish(result: TestResult) {
        stop()
        result.name = testName
        callback.onResult(result)
    }

    protected open fun onStart() {}
    protected open fun onStop() {}
    protected open fun onTimeOut() {}
}
