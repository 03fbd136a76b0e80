/*
 * Base activity for the diagnostic test screens. onCreate keeps the screen on, reads the launching
 * intent and puts its test name into a shared Result. While the activity is resumed, an
 * abort-command receiver is registered, and onPause unregisters it, except for the camera test and
 * the live call test. Subclasses and their broadcast receivers use the shared Handler, the timeout
 * runnables, the instruction strings and the Result through the getters. Each test ends through
 * finishAndSendResult, which returns the Result to the caller.
 */
package com.norrotor.healthcheck.activity.tests;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.activity.tests.camera.CameraActivityTest;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.receivers.CommandReceiver;
import com.norrotor.healthcheck.utils.XLog;

public abstract class AbstractActivity extends Activity implements IActivity {

    /**
     * Set to this in onCreate, together with context, so helpers and receivers can hold the base
     * type.
     */
    protected AbstractActivity activity;
    protected Context context;

    protected boolean autoRotateScreen;

    protected Intent parentIntent;
    protected Bundle bundle;

    protected String testNameText;
    protected String[] testInstruction;

    protected ContentResolver contentResolver;

    /**
     * Created on the first onResume and then kept for every later resume cycle. It stays null
     * until that first resume.
     */
    protected CommandReceiver commandReceiver; //  recebe comando "Abort"

    protected String language;

    /**
     * Created with the object and given the test name in onCreate. Receivers fill it through
     * getResultTest before finishing.
     */
    protected Result resultTest = new Result();

    protected String testName;

    /**
     * The constant is the bundle key; its value is the text "isFirstTime". Any saved state carries
     * false under this key.
     */
    protected final String ORIENTATION = "isFirstTime";

	/**
	 * Not assigned in this class, so it reads 0 unless a subclass sets it.
	 */
	protected int timeout;

    /**
     * Built in onCreate with the no-argument constructor, so it posts to the main thread's looper.
     * Receivers get it through getHandler to post and cancel the play and timeout runnables.
     */
    protected Handler handler = null;
    /**
     * Null here. Receivers check for null before removing or reposting it.
     */
    protected Runnable timeoutRunnable = null;
    protected Runnable timeLeftRunnable = null;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Put in before calling super, so the saved bundle includes the key.
        savedInstanceState.putBoolean(ORIENTATION, false);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Wrapped so that a failure to set the flag is only logged and the test goes on.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception exceptionScreenOn) {
            exceptionScreenOn.printStackTrace();
            XLog.d(  "Exception setting FLAG_KEEP_SCREEN_ON: "+exceptionScreenOn.getMessage());
        }

        this.parentIntent = getIntent();

        // With no intent, the failure is reported and onCreate returns early, leaving bundle,
        // context, handler and testName unset.
        if (this.parentIntent == null) {
            XLog.d(this,"Parent intent null");
            Helper.finishAndReportException(this, new Exception("Parent is null"));
            return;
        }

        bundle = this.parentIntent.getExtras();

        context = activity = this;
        contentResolver = getContentResolver();

        handler = new Handler();

        // Copies the static value as it is at creation. Later changes on TestLauncher are not seen
        // by this activity.
        language = TestLauncher.language;

        testName = this.parentIntent.getStringExtra("testName");
        XLog.d("Running test: "+testName);

        resultTest.setTestname(testName);

    }

    @Override
    protected void onResume() {

        super.onResume();

        XLog.e(this.context, ">> onResume");

        // Camera tests never register the abort receiver, and onPause skips unregistering for them
        // to match.
        if(activity instanceof CameraActivityTest) return;

        try {
            // The receiver is reused across resume cycles and registered again on each resume,
            // except for the live call test, whose registration lasts through pauses.
            if(commandReceiver == null) {
                commandReceiver = new CommandReceiver();
            } else if (this.testName.equals(TestNameEnum.CONNECTIVITY_LIVECALL_TEST.getTestName())) {
                return;
            }
            // Only senders that hold the named permission can deliver the abort action. With a
            // null scheduler, onReceive runs on the main thread.
            registerReceiver(commandReceiver, new IntentFilter("com.norrotor.osgc.healthcheck.ACTION_ABORT_TEST"), "com.norrotor.osgc.healthcheck.PERMISSION_ABORT_TEST", null);
        } catch (Exception abortException) {
            XLog.d("Exception: "+abortException.getMessage());
            abortException.printStackTrace();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        if(activity instanceof CameraActivityTest) return;

        // The live call test keeps its receiver registered while paused, which matches the early
        // return in onResume.
        if ( ! this.testName.equals(TestNameEnum.CONNECTIVITY_LIVECALL_TEST.getTestName()) ) {
            if (commandReceiver != null) {
                this.context.unregisterReceiver(commandReceiver);
            }
        }
    }

    @Override
    public void finishAndSendResult(Result resultTest) {

        XLog.d( ">> finishAndSendResult: " + resultTest);

        // RESULT_OK is sent for every outcome. The pass, fail or ask-user verdict travels inside
        // the Result under the "healthcheck" extra.
        Intent data = new Intent();

        data.putExtra("healthcheck" , resultTest);

        setResult(Activity.RESULT_OK, data);

        finish();

    }

    /*********************************************************************************************
    Getters & Setters
     *********************************************************************************************/
    public Runnable getTimeLeftRunnable() {
        return timeLeftRunnable;
    }

    public void setTimeLeftRunnable(Runnable timeLeftRunnable) {
        this.timeLeftRunnable = timeLeftRunnable;
    }

    public Handler getHandler() {
        return handler;
    }

    public Runnable getTimeoutRunnable() {
        return timeoutRunnable;
    }

	public int getTimeout() {
		return timeout;
	}

    public String getLanguage() {
        return language;
    }

    public String getTestNameText() {
        return testNameText;
    }

    /**
     * Throws if testInstruction is null or the index is out of range. HeadsetDetectionReceiver
     * reads indexes 0 to 2, so that test needs at least three entries.
     */
    public String getTestInstruction(int index) {
        return testInstruction[index];
    }

    public int getTestInstructionLength() {
        return testInstruction.length;
    }

    public Result getResultTest() {
        return resultTest;
    }

}
