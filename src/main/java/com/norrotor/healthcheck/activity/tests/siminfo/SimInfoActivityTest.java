/*
 * Runs one SIM check selected by the inherited testName, dispatching to a single run method; a
 * name matching none of them is cancelled as not implemented. Each run method reads a value
 * through SimInfo.getInfo or its dual-slot helpers and turns it into a pass, value or fail
 * response through ResultHelper. getInfo can send a failure itself and return null, which is why
 * the string and roaming checks look at isFinishing() before using its value. Exceptions raised
 * during dispatch are logged and passed to Helper.finishAndReportException.
 */
package com.norrotor.healthcheck.activity.tests.siminfo;

import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.util.List;

public class SimInfoActivityTest extends AbstractActivity {

    /**
     * Set in onCreate before any run method is called, so every run method can rely on it being
     * non-null.
     */
    private SimInfo simInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // The activity is passed twice: once as the target of responses SimInfo sends itself,
            // and once as the Context it asks for the TelephonyManager.
            simInfo = new SimInfo(this, this);

            // Calling equals on the constant means a null testName does not throw; it falls
            // through to the not-implemented branch.
            if (TestNameEnum.SIM_PHONE_NUMBER.getTestName().equals(testName)) {
                runSimPhoneNumberTest();
            } else if (TestNameEnum.SIM_OPERATOR_NAME.getTestName().equals(testName)) {
                runOperatorNameTest();
            } else if (TestNameEnum.SIM_NETWORK_OPERATOR_NAME.getTestName().equals(testName)) {
                runNetworkOperatorNameTest();
            } else if (TestNameEnum.SIM_STATE.getTestName().equals(testName)) {
                runSimState();
            } else if (TestNameEnum.SIM_IS_ROAMING.getTestName().equals(testName)) {
                runRoamingIndicatorTest();
            } else if (TestNameEnum.SIM_SERIAL_NUMBER.getTestName().equals(testName)) {
                runSimSerialNumber();
            } else if (TestNameEnum.SIM_IS_LOCKED.getTestName().equals(testName)) {
                runIsSimLocked();
            } else if (TestNameEnum.SIM_DUAL_SLOT_PRESENCE.getTestName().equals(testName)) {
                runIsSimDualSlotPresence();
            } else if (TestNameEnum.SIM_DUAL_STATE.getTestName().equals(testName)){
                runSimDualState();
            } else {
                Helper.abortOrFailActivity(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
            }

        } catch (Exception e) {
            XLog.d("Exception in MemoryActivityTest.onCreate(): " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(this, e);
        }
    }

    private void runSimPhoneNumberTest(){
        String phoneNumber = (String) simInfo.getInfo(SimInfo.PHONE_NUMBER);
        // getInfo has already answered (SIM absent, no telephony service or an exception) when
        // the activity is finishing; otherwise it maps missing values to the "unknown" sentinel.
        if (isFinishing()) {
            return;
        }
        if (phoneNumber.equals("unknown")){
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIM_PHONE_NUMBER_UNKNOWN, null, null);
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, phoneNumber, "string");
        }
    }

    private void runOperatorNameTest(){
        String operatorName = (String) simInfo.getInfo(SimInfo.SIM_OPERATOR);
        if (isFinishing()) {
            return;
        }
        // getSimOperatorName maps both null and empty names to "unknown", so both end here as a
        // failure.
        if (operatorName.equals("unknown")){
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIM_OPERATOR_NAME_UNKNOWN, null, null);
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, operatorName, "string");
        }
    }

    private void runNetworkOperatorNameTest(){
        String operatorName = (String) simInfo.getInfo(SimInfo.NETWORK_OPERATOR);
        if (isFinishing()) {
            return;
        }
        // As with the SIM operator, a null or empty network operator name arrives as "unknown" and
        // fails.
        if (operatorName.equals("unknown")){
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIM_NETWORK_OPERATOR_NAME_UNKNOWN, null, null);
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, operatorName, "string");
        }
    }

    private void runSimState(){
        // States outside the mapped set come back as SIM_STATE_UNKNOWN.
        int simState = (int) simInfo.getInfo(SimInfo.SIM_STATE);
        // getInfo skips its absent-SIM check for SIM_STATE, so an absent SIM is sent here as a
        // plain value rather than as a failure.
        ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, simState, "int");
    }

    private void runRoamingIndicatorTest(){
        Boolean roaming = (Boolean) simInfo.getInfo(SimInfo.ROAMING);
        if (isFinishing()) {
            return;
        }
        if (roaming == null){
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_MOBILE_NETWORK_NOT_CONNECTED, null, null);
        } else {
            // true is sent as VALUE_SIM_ROAMING and false as VALUE_SIM_NOT_ROAMING, both typed as
            // "int".
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, roaming ? ReturnCodes.VALUE_SIM_ROAMING : ReturnCodes.VALUE_SIM_NOT_ROAMING, "int");
        }
    }

    private void runSimSerialNumber(){
        String serialNumber = (String) simInfo.getInfo(SimInfo.SERIAL_NUMBER);
        if (isFinishing()) {
            return;
        }
        // getSimSerialNumber maps only null to "unknown", so an empty serial is still sent as a
        // value.
        if (serialNumber.equals("unknown")){
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIM_SERIAL_NUMBER_UNKNOWN, null, null);
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, serialNumber, "string");
        }
    }

    private void runIsSimLocked() {
        // Uses SIM_STATE, which bypasses getInfo's absent-SIM failure, so absent and unknown
        // states reach the checks below.
        int simState = (int) simInfo.getInfo(SimInfo.SIM_STATE);
        boolean isSIMLocked = false;
        boolean simRequired = false;

        // Network-locked, PIN-required and PUK-required all count as locked; a phone waiting for
        // its PIN, for example, reports VALUE_SIM_LOCKED.
        if (simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED ||
                simState == TelephonyManager.SIM_STATE_PIN_REQUIRED ||
                simState == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
            isSIMLocked = true;
        }

        if (!isSIMLocked && (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN)) {
            simRequired = true;
        }

        // SIM is locked
        if (isSIMLocked) {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, ReturnCodes.VALUE_SIM_LOCKED, "int");

            // SIM absent test fail
        } else if (simRequired) {
            // simRequired is only set for the absent and unknown states handled below, so one of
            // them always replaces this 0.
            int result = 0;
            if (simState == TelephonyManager.SIM_STATE_UNKNOWN){
                result = ReturnCodes.REASON_SIM_STATE_UNKNOWN;
            } else if (simState == TelephonyManager.SIM_STATE_ABSENT){
                result = ReturnCodes.REASON_SIM_STATE_ABSENT;
            }
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, result, null, null);
            // SIM not absent, not locked, test pass
        } else if (!isSIMLocked && !simRequired) {
            // Only SIM_STATE_READY reaches here, because getSimState returns just the six states
            // tested above.
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, ReturnCodes.VALUE_SIM_NOT_LOCKED, "int");
        }
    }

    private void runIsSimDualSlotPresence(){
        // This comes from TelephonyInfo rather than getInfo, so there is no absent-SIM check or
        // isFinishing guard; a null answer fails without a reason code.
        Boolean isDualSlot = simInfo.getSimDualSlotPresence();
        if (isDualSlot == null){
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, null, null, null);
        } else {
            if (isDualSlot){
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, null, ReturnCodes.VALUE_DUAL_SIM_PRESENT, "int");
            } else {
                // A single-slot device is still sent as a value, but with
                // REASON_SIM_DUAL_NOT_PRESENT attached.
                ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_VALUE, ReturnCodes.REASON_SIM_DUAL_NOT_PRESENT, ReturnCodes.VALUE_DUAL_SIM_NOT_PRESENT, "int");
            }
        }
    }

    private void runSimDualState(){
        Boolean isDualSlot = simInfo.getSimDualSlotPresence();
        List<Integer> simDualStates = simInfo.getSimDualSlotStates();
        // Passes only when a dual slot is reported and neither slot is absent or unknown; the slot
        // states are sent as a list in both outcomes.
        if (isDualSlot != null && isDualSlot && !isSimDualStateFail(simDualStates)){
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_PASS, null, simDualStates, "list");
        } else {
            ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SIM_DUAL_NOT_PRESENT, simDualStates, "list");
        }
    }

    private Boolean isSimDualStateFail(List<Integer> simState){
        // Fewer than two states counts as not failed; getSimDualSlotStates always adds two
        // entries, so this guard only matters for other lists.
        if (simState.size() < 2) {
            return false;
        }
        Integer sim1sate = simState.get(0);
        Integer sim2sate = simState.get(1);
        // States READY and ABSENT, for example, give sim1 false and sim2 true, so the check fails.
        boolean sim1 = sim1sate == TelephonyManager.SIM_STATE_ABSENT || sim1sate == TelephonyManager.SIM_STATE_UNKNOWN;
        boolean sim2 = sim2sate == TelephonyManager.SIM_STATE_ABSENT || sim2sate == TelephonyManager.SIM_STATE_UNKNOWN;
        return sim1 || sim2;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
