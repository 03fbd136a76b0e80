/*
 * Extension helpers for pass and fail outcomes. On AbstractActivity they send a response through
 * ResultHelper, and a failure while sending finishes the activity via Helper. On TestResult the
 * same names only build and return a new TestResult; the receiver is never read.
 */
package com.norrotor.healthcheck.activity.extensions

import com.norrotor.healthcheck.activity.tests.AbstractActivity
import com.norrotor.healthcheck.activity.tests.TestResult
import com.norrotor.healthcheck.constants.ReturnCodes
import com.norrotor.healthcheck.helpers.Helper
import com.norrotor.healthcheck.helpers.ResultHelper

import timber.log.Timber

/**
 * code defaults to the pass code but can be overridden, unlike fail, which always uses
 * CODE_RESULT_FAIL.
 */
fun AbstractActivity.success(code: Int = ReturnCodes.CODE_RESULT_PASS, reason: Int? = null, value: Any? = null, type: String? = null) {
    sendResponse(
        code = code,
        reason = reason,
        value = value,
        type = type
    )
}

fun AbstractActivity.fail(reason: Int, value: Any? = null, type: String? = null) {
    sendResponse(
        code = ReturnCodes.CODE_RESULT_FAIL,
        reason = reason,
        value = value,
        type = type
    )
}

fun AbstractActivity.sendResponse(code: Int, reason: Int?, value: Any? = null, type: String? = null) {
    // Any Exception thrown while sending goes to exception(), which logs it and finishes the
    // activity instead of propagating.
    try {
        ResultHelper.sendResponse(this, code, reason, value, type)
    } catch (e: Exception) {
        exception(e)
    }
}

fun AbstractActivity.exception(exception: Exception) {
    Timber.w(exception)
    Helper.finishAndReportException(this, exception)
}

/**
 * This returns a fresh TestResult built only from the arguments.
 */
fun TestResult.success(code: Int = ReturnCodes.CODE_RESULT_PASS, reason: Int? = null, value: Any? = null, type: String? = null): TestResult {
    return TestResult(code = code, reason = reason, value = value, type = type)
}

fun TestResult.fail(reason: Int, value: Any? = null, type: String? = null): TestResult {
    return TestResult(code = ReturnCodes.CODE_RESULT_FAIL, reason = reason, value = value, type = type)
}

/**
 * The result carries the fail code and the throwable, with no reason.
 */
fun TestResult.error(throwable: Throwable): TestResult {
    return TestResult(code = ReturnCodes.CODE_RESULT_FAIL, throwable = throwable)
}
