/*
 * Wraps the TelephonyManager to read SIM presence, state, phone number, serial and operator names,
 * replacing missing text with "unknown". It also tells whether the phone has two SIM slots and
 * reads each slot's state. The API level selects the source: phoneCount from M, per-slot
 * getSimState from O, and TelephonyInfo on older versions.
 */
package com.norrotor.healthcheck.activity.tests.siminfo

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import timber.log.Timber

class SimHelper(private val context: Context) {

    private val manager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun isSimPresent(): Boolean {
        val simState = getSimState()
        // An unrecognised state maps to null and still counts as present. Only SIM_STATE_ABSENT
        // counts as absent.
        return simState == null || simState != TelephonyManager.SIM_STATE_ABSENT
    }

    fun getPhoneNumber(): String {
        // Callers must check isSimPresent or catch this exception when no SIM is inserted.
        if (!isSimPresent()) {
            throw RuntimeException("")
        }

        val line1Number = manager.line1Number
        // isNullOrBlank turns a number made only of whitespace into "unknown". The operator name
        // getters below use isNullOrEmpty, so whitespace passes through.
        return if (line1Number.isNullOrBlank()) UNKNOWN_VALUE else line1Number
    }

    fun getSimSerialNumber(): String {
        val simSerialNumber = manager.simSerialNumber
        return if (simSerialNumber.isNullOrBlank()) UNKNOWN_VALUE else simSerialNumber
    }

    fun getNetworkOperatorName(): String {
        val networkOperatorName = manager.networkOperatorName
        return if (networkOperatorName.isNullOrEmpty()) UNKNOWN_VALUE else networkOperatorName
    }

    fun getSimOperatorName(): String {
        val simOperatorName = manager.simOperatorName
        return if (simOperatorName.isNullOrEmpty()) UNKNOWN_VALUE else simOperatorName
    }

    fun getSimState(): Int? {
        // The six listed states map to themselves. Any other code, such as NOT_READY or
        // CARD_IO_ERROR, becomes null.
        return when (manager.simState) {
           TelephonyManager.SIM_STATE_ABSENT -> TelephonyManager.SIM_STATE_ABSENT
           TelephonyManager.SIM_STATE_NETWORK_LOCKED -> TelephonyManager.SIM_STATE_NETWORK_LOCKED
           TelephonyManager.SIM_STATE_PUK_REQUIRED -> TelephonyManager.SIM_STATE_PUK_REQUIRED
           TelephonyManager.SIM_STATE_PIN_REQUIRED -> TelephonyManager.SIM_STATE_PIN_REQUIRED
           TelephonyManager.SIM_STATE_READY -> TelephonyManager.SIM_STATE_READY
           TelephonyManager.SIM_STATE_UNKNOWN -> TelephonyManager.SIM_STATE_UNKNOWN
            else -> null
        }
    }

    fun isDualSimPhone(): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return manager.phoneCount > 1
        }
        else {
            return TelephonyInfo.getInstance(context).isDualSIM()
        }
    }

    /**
     * Returns raw, unmapped codes with slot 0 first, then slot 1. Because an exception is logged
     * and swallowed, the list may hold zero or one entry.
     */
    fun getDualSimStates(): List<Int?> {

        val result: ArrayList<Int?> = ArrayList()

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result.add(manager.getSimState(0))
                result.add(manager.getSimState(1))
            } else {
                result.add(manager.simState)
                result.add(TelephonyInfo.getInstance(context).getImeiSIM2State())
            }
        } catch (exception: Exception) {
            Timber.e(exception)
        }
        return result
    }

    companion object {
        private const val UNKNOWN_VALUE = "unknown"
    }
}
