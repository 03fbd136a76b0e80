/*
 * A test that has a name and params, reports to a callback, and can be started, cancelled or left
 * with the back key.
 */
package com.norrotor.healthcheck.activity.tests

import com.norrotor.healthcheck.pojos.tests.Param

interface TestExecutable {

    val testName: String

    val callback: TestCallback

    val params: List<Param>

    fun start()

    fun cancel()

    fun onBackPressed()
}
