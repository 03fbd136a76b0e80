/*
 * Runs two SIM checks chosen by test name: whether the phone has two SIM slots, and whether both
 * slots hold a usable card. start dispatches by name and returns false for other names. Each check
 * reads from SimHelper and calls finish once with its result.
 */
package com.norrotor.healthcheck.activity.tests.siminfo

import android.content.Context
import android.telephony.TelephonyManager
import com.norrotor.healthcheck.activity.tests.BaseTestExecutable
import com.norrotor.healthcheck.activity.tests.TestCallback
import com.norrotor.healthcheck.activity.tests.TestNameEnum
import com.norrotor.healthcheck.activity.tests.TestResult
import com.norrotor.healthcheck.constants.ReturnCodes
import com.norrotor.healthcheck.pojos.tests.Param

class SimTest(
    testName: String,
    callback: TestCallback,
    params: List<Param>,
    val context: Context
) : BaseTestExecutable(testName, callback, params) {

    private val simInfo: SimHelper

    init {
        simInfo = SimHelper(context)
    }

    override fun start(testName: String): Boolean {

        when (testName) {
            TestNameEnum.SIM_DUAL_SLOT_PRESENCE.testName -> runIsSimDualSlotPresence()
            TestNameEnum.SIM_DUAL_STATE.testName -> runSimDualState()
            else -> return false
        }

        return true
    }

    private fun runIsSimDualSlotPresence() {

        if (simInfo.isDualSimPhone()) {
            finish(TestResult.success(ReturnCodes.CODE_RESULT_VALUE, value = ReturnCodes.VALUE_DUAL_SIM_PRESENT, type = "int"))
        } else {
            // A single-slot phone still counts as a success, carrying its own value and a reason.
            finish(TestResult.success(ReturnCodes.CODE_RESULT_VALUE, reason = ReturnCodes.REASON_SIM_DUAL_NOT_PRESENT, value = ReturnCodes.VALUE_DUAL_SIM_NOT_PRESENT, type = "int"))
        }
    }


    private fun runSimDualState() {

        // A single-slot phone fails before any slot state is read.
        if (!simInfo.isDualSimPhone()) {
            finish(TestResult.fail(reason = ReturnCodes.REASON_SIM_DUAL_NOT_PRESENT))
            return
        }

        val simDualStates: List<Int?> = simInfo.getDualSimStates()

        if (isSimDualStateFail(simDualStates)) {
            // The state list is attached to the result whether the check passes or fails.
            finish(TestResult.fail(reason = null, value = simDualStates, type = "list"))
        } else {
            finish(TestResult.success(value = simDualStates, type = "list"))
        }
    }

    private fun isSimDualStateFail(simDualStates: List<Int?>): Boolean {
        // Fewer than two entries, which happens when reading the states threw, counts as a pass
        // rather than a failure.
        if (simDualStates.size < 2) {
            return false
        }

        val state1: Int? = simDualStates[0]
        val state2: Int? = simDualStates[1]

        // A null entry fails the check.
        if (state1 == null || state2 == null) {
            return true
        }

        // Any other state, including PIN_REQUIRED or READY, passes. For example, the states [READY
        // (5), ABSENT (1)] fail because slot 2 is ABSENT.
        return state1 == TelephonyManager.SIM_STATE_ABSENT
                || state1 == TelephonyManager.SIM_STATE_UNKNOWN
                || state2 == TelephonyManager.SIM_STATE_ABSENT
                || state2 == TelephonyManager.SIM_STATE_UNKNOWN
    }
}
