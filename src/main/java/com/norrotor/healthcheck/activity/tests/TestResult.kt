/*
 * Outcome of one test. The companion factories set code, reason, value and type but leave name
 * null; the runner fills it in, as BaseTestExecutable.finish does.
 */
package com.norrotor.healthcheck.activity.tests

import com.norrotor.healthcheck.constants.ReturnCodes

data class TestResult(
        var name: String?=null,
        val code: Int,
        val reason: Int? = null,
        val value: Any? = null,
        val type: String? = null,
        val throwable: Throwable? = null) {

    /**
     * This is declared in the class body, so it takes no part in equals or copy; it is true only
     * for results built through error().
     */
    val isError = throwable != null

    companion object {

        fun success(code: Int = ReturnCodes.CODE_RESULT_PASS, reason: Int? = null, value: Any? = null, type: String? = null) =
                TestResult(null, code, reason, value, type, null)

        /**
         * This differs from success only in its default code.
         */
        fun cancel(code: Int = ReturnCodes.CODE_RESULT_CANCELLED, reason: Int? = null, value: Any? = null, type: String? = null) =
                TestResult(null, code, reason, value, type, null)

        fun fail(reason: Int?, value: Any? = null, type: String? = null) =
                TestResult(null, ReturnCodes.CODE_RESULT_FAIL, reason, value, type, null)

        fun error(throwable: Throwable) =
                TestResult(null, ReturnCodes.CODE_RESULT_FAIL, throwable = throwable)

        /**
         * Carries only code 106, with no reason, value or throwable.
         */
        fun unknownTest() =
                TestResult(null, 106)
    }
}
