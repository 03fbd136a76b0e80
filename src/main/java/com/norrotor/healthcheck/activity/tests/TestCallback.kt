/*
 * Receives each test's TestResult through onResult, plus a separate onFinish call.
 */
package com.norrotor.healthcheck.activity.tests

interface TestCallback {
    fun onResult(result: TestResult)
    fun onFinish()
}
