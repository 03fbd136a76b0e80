package com.norrotor.healthcheck.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.exception.CreateSessionException;
import com.norrotor.healthcheck.exception.FieldFormatException;
import com.norrotor.healthcheck.exception.ParameterNotImplemented;
import com.norrotor.healthcheck.helpers.HandleResultsHelper;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.pojos.results.Result;
import com.norrotor.healthcheck.pojos.results.Results;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.pojos.tests.Param;
import com.norrotor.healthcheck.pojos.tests.Test;
import com.norrotor.healthcheck.pojos.tests.Tests;
import com.norrotor.healthcheck.receivers.CommandReceiver;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.util.List;
import java.util.Locale;

public class TestLauncher extends Activity {

	private Tests testsList;
	private Results resultTestsList = new Results();
	private int currentTest = 0;
    private Context context;
	public static String language;
    private CommandReceiver commandReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        XLog.d(this,">> onCreate");

        context = this;

        // set default language
        language = Locale.getDefault().getLanguage();
        LocalizedStrings.setLocale(language);
        // save default language in Healthcheck preferences
        Helper.saveLanguage(TestLauncher.this, language);

		/**
		 * TESTS SPEC
		 * Tests extra : contains list of specified tests to be run sequentially
		 *        Tests.testsList extra : a test is specified by its test name and a list of parameters.
		 *            Test.testname : test name
		 *            Test.params.paramsList extra: a parameter is specified by its name, type and value
		 *                Param.name : the name of the parameter
		 *                Param.type : the parameter's value type ("text", "double", "bool" or "date")
		 *                Param.value : the string representation of the param's value
		 */

		Intent intent = this.getIntent();

		if(intent!=null) {

            XLog.d(this,"Intent: " + intent.toString());

            try {
				// Any failure reading the extras, including a missing bundle or an empty list,
				// falls into the catch below and returns a single "unknown" failure result.
				testsList = intent.getExtras().getParcelable("healthcheck");
                XLog.d("Tests list: " + testsList.toString());

				// currentTest is still 0 here, so this is the first entry; advanceToNextTest
				// increments before reading.
				Test currentTestObject = testsList.getTests().get(currentTest);
				// If we got a test object, but no testname, skip the test
                if (currentTestObject.getTestname().isEmpty()) {
                    XLog.d(this,"No testname !");
					// Code 107 marks a test without a name; the list continues with the next
					// entry.
					resultTestsList.addResult(ResultHelper.buildResponse(TestLauncher.this, "unknown", ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TESTLIST_PARAM_NOT_FOUND));
                    advanceToNextTest();
                    return;
                }

				// Start the first test
				Intent testIntent = createSessionIntent(currentTestObject);
				if (testIntent != null) {
					startActivityForResult(testIntent, 0);
				} else {
					// This test is not here, just say it failed and skip to the next one
					resultTestsList.addResult(ResultHelper.buildResponse(TestLauncher.this, currentTestObject.getTestname(), ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_FOUND));
					advanceToNextTest();
				}
			} catch (Exception e) {
				e.printStackTrace();
                XLog.d(this,"No testsList specified from client. Check client side what you sent");

                resultTestsList.addResult(ResultHelper.buildResponse(TestLauncher.this, "unknown", ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TESTLIST_PARAM_NOT_FOUND));

                Intent data = new Intent();
                data.putExtra("healthcheck",  resultTestsList);
                setResult(Activity.RESULT_OK,data);
                finish();
			}
		}
		else {
            XLog.d(this,"Calling activity intent is null!!!!!!!!!!!!");

			// Don't know what the parent application might be waiting for. Send CANCELED status.
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	/**
	 *
	 * @return Intent : return test specific intent if test is supported in this build - null if not
	 */
	private Intent createSessionIntent(Test currentTestObject) throws CreateSessionException {
		Intent dest = null;

		try{
			// set up the intent for the session class matching the test name
			Class destClass=null;
			for (TestNameEnum tne : TestNameEnum.values()) {
				if (tne.getTestName().equals(currentTestObject.getTestname())) {
					destClass = tne.getClassName();
					break;
				}
			}
			if (destClass == null) {
				return null;
			}
	    	dest = new Intent(this, destClass);
			dest.putExtra("testName", currentTestObject.getTestname());

			// add the parameters as extras of the intent
			List<Param> params = currentTestObject.getParams() ;

			for (Param param : params) {
				String pName = param.getName();
				String pValue = param.getValue() ;
				String pType = param.getType();
				XLog.d("Test param: \nName: " +  currentTestObject.getTestname() +"\nKeyName: " +pName+ "\nValue: " +pValue);

				// Each parameter becomes an extra keyed by its own name, typed by its declared
				// type; "bool" is true only for the exact text "true".
				switch (pType) {
					case "double":
						// A non-numeric value throws NumberFormatException, which the first catch
						// below turns into a CreateSessionException like a bad type.
						dest.putExtra(pName,Double.valueOf(pValue));
						break;
					case "bool":
						dest.putExtra(pName,(pValue.equals("true")));
						break;
					case "text":
						dest.putExtra(pName, pValue.replace("<br>", "\n"));
						break;
					case "date":
						throw new ParameterNotImplemented("Parameter not implemented: "+param.toString());
					default:
						throw new FieldFormatException("params type not correct : "+param.toString());

				}
			}
		}
        catch(FieldFormatException | NumberFormatException e)
        {
            XLog.d("Exception: "+e.getMessage());

			throw new CreateSessionException(e.getMessage());
		}
        catch(ParameterNotImplemented e) {
            XLog.d("Exception: "+e.getMessage());

			throw new CreateSessionException("Parameter not implemented: "+currentTestObject.getParams().toString());
		}


		return dest;
	}


	public void advanceToNextTest() {
		this._advanceToNextTest();
	}

	/**
	 * Start the next test and handle exceptions for broken tests object
	 */
	private void _advanceToNextTest() {
		try {
			currentTest++;
			// When the index passes the end, all collected results are returned with RESULT_OK in
			// one intent.
			if (currentTest < testsList.getTests().size()) {
                Test currentTestObject = testsList.getTests().get(currentTest);
				// If we got a test object, but no testname, skip the test
				if (currentTestObject.getTestname().isEmpty()) {
                    XLog.d(this,"No testname !");
                    resultTestsList.addResult(ResultHelper.buildResponse(TestLauncher.this, "unknown", ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TESTLIST_PARAM_NOT_FOUND));
                    // Recursion handles runs of unnamed or unsupported tests; each call moves the
                    // index forward, so it ends at the list end.
                    advanceToNextTest();
                    return;
                }
				// Start the next test
				Intent testIntent = createSessionIntent(currentTestObject);
				if (testIntent != null) {
					startActivityForResult(testIntent, 0);
				} else {
					// This test is not here, just say it failed and skip to the next one
					resultTestsList.addResult(ResultHelper.buildResponse(TestLauncher.this, currentTestObject.getTestname(), ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_FOUND));
        			advanceToNextTest();
				}
			} else {
                // end the activity and return all results
                XLog.d(this,"Returning all tests result: "+resultTestsList.toString());
                Intent data = new Intent();
                data.putExtra("healthcheck",  resultTestsList);
                setResult(Activity.RESULT_OK,data);
                finish();
			}
		} catch (CreateSessionException e) {
        	e.printStackTrace();
            XLog.d("Exception: "+e.getMessage());
			// Its params cannot be passed: say this test failed and go on with the next one
			resultTestsList.addResult(ResultHelper.buildResponse(TestLauncher.this, testsList.getTests().get(currentTest).getTestname(), ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TESTLIST_PARAM_NOT_FOUND));
			advanceToNextTest();
		}

	}


	@Override
	protected void onActivityResult(int sessionID, int resultCode, Intent data) {
		super.onActivityResult(sessionID, resultCode, data);
        try {
            // Keeps the screen on while answers to follow-up questions are awaited after a test
            // returns.
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("Exception setting FLAG_KEEP_SCREEN_ON: "+e.getMessage());
        }

        XLog.d(this,">> onActivityResult");
        XLog.d(this,"resultCode: " + resultCode+" // sessionID: "+sessionID);


		// Every started test is expected to return a "healthcheck" Result; a test closed without
		// one (e.g. with back) is recorded as failed with back's reason and the list goes on.
		Result result = data != null && data.getExtras() != null ? data.getExtras().getParcelable("healthcheck") : null;
		if (result == null) {
			resultTestsList.addResult(ResultHelper.buildResponse(TestLauncher.this, testsList.getTests().get(currentTest).getTestname(), ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED));
			advanceToNextTest();
			return;
		}
        XLog.d(this,"Test result: " + result.toString());
        String testname=result.getTestname();
        if (testname==null) {
            advanceToNextTest();
            return;
        }
		// The result string must be an integer; 3 means ASK_USER and triggers a user question
		// instead of storing the result directly.
		int resultInt = Integer.parseInt(result.getResult()) ;
        if (!(resultInt == ReturnCodes.CODE_RESULT_ASK_USER)) { // not ASK_USER: results are not descriptive for the user, just pass them along

			// Handle results
            XLog.d(context,"Not ASK_USER. "+result.getResult());
			resultTestsList.addResult(result);
            XLog.d("Result Tests list content so far: " + resultTestsList.toString());
			advanceToNextTest();

		} else { // here we receive ASK_USER results which means in any case the device seemed to do something

            // We need to ask if that was what was expected by the profile
            String inquiryText ;
			setContentView(BuildViewHelper.createLinearLayout(TestLauncher.this, LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL,  Color.BLACK, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)));

			/* the answer we expect : either code with value required or no values at all required - we check value accordingly then*/
            if (testname.equals(TestNameEnum.AUDIO_VIBRATOR.getTestName())) {
                displaySpecificQuestion(result,"vibrator_count", "AUDIO_VIBRATOR_VIBRATIONS_TEXT");
            }
			else if (testname.equals(TestNameEnum.CAMERA_FLASH.getTestName())){
                displaySpecificQuestion(result,"flash_count", "CAMERA_FLASH_FLASHES_TEXT");
            }
			else if (testname.equals(TestNameEnum.KEYPAD_BACKLIGHT.getTestName())){
                displaySpecificQuestion(result,"backlight_count", "KEYPAD_BACKLIGHT_TEXT");
            }
			else if (testname.equals(TestNameEnum.AUDIO_MICROPHONE.getTestName()) || testname.equals(TestNameEnum.AUDIO_CAMERA_MIC.getTestName())){
                displaySpecificQuestion(result,"mic_count", "AUDIO_MIC_TEXT");
            }
			else if (testname.equals(TestNameEnum.DISPLAY_LED_LIGHT.getTestName())){
				String displaySequence = null;
				if (!result.getValues().isEmpty()) {// check if there is any values in our result

					// Only the first value is inspected for a LED sequence; one listed later is
					// ignored.
					if (("led_sequence".equals(result.getValues().get(0).getName()))) {
						displaySequence = result.getValues().get(0).getValue();
					}
				}
				HandleResultsHelper.ledLightResult(context,resultTestsList,testname, null, displaySequence); // will be null if result doesn't contain a led_sequence value
			}
			else if (testname.equals(TestNameEnum.AUDIO_HEADSET.getTestName()) || testname.equals(TestNameEnum.AUDIO_EARPIECE.getTestName()) || testname.equals(TestNameEnum.AUDIO_LOUDSPEAKER.getTestName()) ) {
				if (result.getValues().isEmpty()) {// check if there is no values in our result
					inquiryText = LocalizedStrings.getString(language, testname+"_Q2");
					HandleResultsHelper.normalResults(context,resultTestsList,testname, inquiryText);
			    }
				else {
					String soundResult =null;
					List<String> listOfValues=null;
					for (Value value: result.getValues()) {

						if ("sound_result".equals(value.getName())) {
							 soundResult=value.getValue();
						}
						// A "sound_results" list with one item or fewer counts as missing, and the
						// test is then recorded as failed with code 108.
						if (("sound_results".equals(value.getName())) && (value.getValues().size()>1)) {// check that more than one value is defined in the "sound_results" value
							listOfValues=value.getValues();
				   		}
					}
					// Both the played sound and the choice list are needed to build the
					// multiple-choice question.
					if ((soundResult==null) || (listOfValues==null)) { // if any of the two are null, skip the test
						resultTestsList.addResult(ResultHelper.buildResponse(TestLauncher.this, testname, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_PARAM_MISSING));
						advanceToNextTest();
					}
					else {
						// generate sound choice Question (Was this the sound you heard?) Yes/ No / []
						HandleResultsHelper.audioResult(context, resultTestsList, testname, null, listOfValues, soundResult);
					}
				}
			}
			else {
				HandleResultsHelper.normalResults(context,resultTestsList,testname, null);
			}
		}
	}

    /**
     * Asks the user to confirm a count taken from the value named identifiedTag, or a generic
     * question when the result has no value of that name.
     */
    private void displaySpecificQuestion(Result result, String identifiedTag, String stringToBeReturned) {
        String testname=result.getTestname();
        String inquiryText;
        if (!result.getValues().isEmpty()) // check if there is any values in our result
        {
            for (Value value : result.getValues())
            {

                // If values exist but none has the required name, the generic question below is
                // asked as for no values.
                if (identifiedTag.equals(value.getName())) // check if there is any value with required name
                {
                    // The value must parse as an integer, otherwise NumberFormatException is
                    // thrown.
                    HandleResultsHelper.countResult(context,resultTestsList, testname, null, Integer.parseInt(value.getValue()), stringToBeReturned);
                    return; // only one question, even if the result holds several identically named values
                }
            }
        }
        inquiryText = LocalizedStrings.getString(language, testname+"_Q2");
        HandleResultsHelper.normalResults(context,resultTestsList,testname, inquiryText);
    }

    @Override
	protected void onResume() {
		super.onResume();

        if (commandReceiver == null) {
            commandReceiver = new CommandReceiver();
        }
		// Abort commands are accepted only while in the foreground and only from senders holding
		// the abort permission.
		IntentFilter filter = new IntentFilter("com.norrotor.osgc.healthcheck.ACTION_ABORT_TEST");
		this.context.registerReceiver(commandReceiver, filter, "com.norrotor.osgc.healthcheck.PERMISSION_ABORT_TEST", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Registration always happens in onResume, so the receiver exists here whenever a pause
        // follows a resume.
        if (commandReceiver!=null){
		    this.context.unregisterReceiver(commandReceiver);
        }
	}
}
