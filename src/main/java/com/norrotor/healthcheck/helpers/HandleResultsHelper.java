/*
 * Shows modal, non-cancelable Android dialogs that ask the user to judge the outcome of a test.
 * Each dialog's title or message defaults to the localized string keyed by the test name plus
 * "_Q", in the language from Helper.getLanguage. The choice turns into a pass or fail Result
 * through ResultHelper.buildResponse and is appended to the shared Results list. Each handler then
 * casts the context to TestLauncher and calls advanceToNextTest, so the context must be a
 * TestLauncher or the click throws ClassCastException. The result is recorded before advancing, so
 * the launcher already holds it when the next test starts.
 */
package com.norrotor.healthcheck.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.pojos.results.Results;

import java.util.List;

public class HandleResultsHelper {
	
	/**
	 * Yes/no dialog: "yes" records a pass with no reason, "no" records a fail whose reason depends
	 * on the test name.
	 */
	public static void normalResults(final Context ctx, final Results resultTestsList, final String testName, String question) {
		// Build Question
		String cmdQuestion = null;
		String lang = Helper.getLanguage(ctx);
		String cmdTitle = LocalizedStrings.getString(lang, "TEST_RESULT");
		String ok = LocalizedStrings.getString(lang, "YES");
		String nok = LocalizedStrings.getString(lang, "NO");
		// With no question given, a test named T looks up the key T_Q; a non-null question is
		// shown as is.
		if (question == null) {
			String key = testName + "_Q";
			cmdQuestion = LocalizedStrings.getString(lang,key);
		} else {
			cmdQuestion = question;
		}

		// Build Response //
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(cmdTitle).setMessage(cmdQuestion).setCancelable(false).
		setPositiveButton(ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Set Ok
				// Build Response //
				resultTestsList.addResult(ResultHelper.buildResponse(ctx, testName, ReturnCodes.CODE_RESULT_PASS, null));
				// Next Test
				((TestLauncher) ctx).advanceToNextTest();
			}
		}).setNegativeButton(nok,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Set NOK
				int resultReason = 104;
				if (testName.equals(TestNameEnum.AUDIO_HEADSET.getTestName())) {
					resultReason = ReturnCodes.REASON_SOUND_QUALITY_POOR; 
				} else if (testName.equals(TestNameEnum.AUDIO_LOUDSPEAKER.getTestName())) { 
					resultReason = ReturnCodes.REASON_SOUND_QUALITY_POOR; 
				} else if (testName.equals(TestNameEnum.AUDIO_EARPIECE.getTestName())) {
					resultReason = ReturnCodes.REASON_SOUND_QUALITY_POOR; 
				} else if (testName.equals(TestNameEnum.AUDIO_MICROPHONE.getTestName())) {
					resultReason = ReturnCodes.REASON_SOUND_QUALITY_POOR; 
				} else if (testName.equals(TestNameEnum.AUDIO_CAMERA_MIC.getTestName())) { 
					resultReason = ReturnCodes.REASON_SOUND_QUALITY_POOR; 
				} else if (testName.equals(TestNameEnum.CAMERA_FRONT.getTestName())) { 
					resultReason = ReturnCodes.REASON_IMAGE_QUALITY_POOR; 
				} else if (testName.equals(TestNameEnum.CAMERA_REAR.getTestName())) { 
					resultReason = ReturnCodes.REASON_IMAGE_QUALITY_POOR; 
				} else if (testName.equals(TestNameEnum.CAMERA_REAR_VIDEO.getTestName())) { 
					resultReason = ReturnCodes.REASON_VIDEO_QUALITY_POOR; 
				} else if (testName.equals(TestNameEnum.CAMERA_FLASH.getTestName())) { 
					resultReason = ReturnCodes.REASON_CAMERA_FLASH_NOT_FLASHING; 
				} else if (testName.equals(TestNameEnum.DISPLAY_DEAD_PIXELS.getTestName())) { 
					resultReason = ReturnCodes.REASON_MISSING_PIXELS; 
				} else if (testName.equals(TestNameEnum.DISPLAY_DIMMING.getTestName())) { 
					resultReason = ReturnCodes.REASON_NO_DIMMING; 
				} else if (testName.equals(TestNameEnum.CONNECTIVITY_WIFI_LOAD_URL.getTestName())) { 
					resultReason = ReturnCodes.REASON_WEB_PAGE_NOT_DISPLAYED; 
				} else if (testName.equals(TestNameEnum.CONNECTIVITY_DATA_LOAD_URL.getTestName())) { 
					resultReason = ReturnCodes.REASON_WEB_PAGE_NOT_DISPLAYED; 
				} else if (testName.equals(TestNameEnum.CAMERA_HOME_DISPLAY.getTestName())) { 
					resultReason = ReturnCodes.REASON_CAMERA_NOT_DISPLAYED; 
				}

				// Build Response //
				resultTestsList.addResult(ResultHelper.buildResponse(ctx,testName,ReturnCodes.CODE_RESULT_FAIL,resultReason));

				// Next Test
				((TestLauncher) ctx).advanceToNextTest();
			}
		});
		builder.show();
	}

	/**
	 * Offers four choices labelled 0 to 3 followed by a localized noun, and passes only when the
	 * tapped index equals count. For example, with count 2, tapping the third item (index 2)
	 * passes and any other item fails with REASON_INCORRECT_NUMBER. A count outside 0 to 3 can
	 * never pass.
	 */
	public static void countResult(final Context ctx, final Results resultTestsList, final String testName, String question, final int count, String questionKey) {
		// Build Parameters
		final String cmdTitle;

		final CharSequence[] items = new CharSequence[4];
		String lang = Helper.getLanguage(ctx);
		if (question == null) {
			String key = testName + "_Q";
			cmdTitle = LocalizedStrings.getString(lang,key);
		} else {
			cmdTitle = question;
		}
		String questionA0 = null;
		questionA0 = LocalizedStrings.getString(lang,questionKey);
		// Drops a trailing "s" to get the singular form used for 0 and 1, so "items" becomes
		// "item"; choices 2 and 3 use the full string.
		if (questionA0.endsWith("s")) {
			questionA0 = questionA0.substring(0, questionA0.length() - 1);	
		}
		// 0 result message
		items[0] = "\t\t0 " +questionA0;
		for (int i = 1; i < 4; i++) {
			if (1 == i) {
				items[i] = "\t\t" + i + " " + questionA0;
			} else {
				items[i] = "\t\t" + i + " " + LocalizedStrings.getString(lang,questionKey);
			}
		}
		
		// Build Response //
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		    builder.setTitle(cmdTitle);
		    builder.setCancelable(false);
			builder.setItems(items, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	// which is the tapped index, and items[i] is labelled with i, so the index
			    	// equals the number the user chose.
			    	if (count == which) {
			    		// Set Result OK
			    		resultTestsList.addResult(ResultHelper.buildResponse(ctx, testName, ReturnCodes.CODE_RESULT_PASS, null));
			    	} else {
			    		// Set Result NOK
			    		resultTestsList.addResult(ResultHelper.buildResponse(ctx, testName, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_INCORRECT_NUMBER));
			    	}
			    	// Next Test
			    	((TestLauncher) ctx).advanceToNextTest();
			    }
			});
		builder.show();
	}
	
	/**
	 * Asks which LED sequence was seen. The response is the expected answer number, 1 to 3, given
	 * as text. A null response becomes -1, so no choice can pass. Integer.parseInt throws
	 * NumberFormatException for non-numeric text before any dialog is shown.
	 */
	public static void ledLightResult(final Context ctx, final Results resultTestsList, final String testName, String question, final String response) {
		// Build Question
		String cmdTitle = null;
		if (question == null) {
			String key = testName + "_Q";
			cmdTitle = LocalizedStrings.getString(Helper.getLanguage(ctx),key);
		} else {
			cmdTitle = question;
		}
		
		// Determine right answer
		String convert;
		if (response == null) { 
			convert = "-1"; 
		} else { 
			convert = response; 
		}
		final int responseNumber = Integer.parseInt(convert);

		// Create array of answers
		String answersList = LocalizedStrings.getString(Helper.getLanguage(ctx),"DISPLAY_LED_LIGHT_A2");
		// The choices come from one localized string split on ':'. Indexes 0 to 2 stand for
		// answers 1 to 3, and index 3 is the "no sequence" choice.
		final String[] answers = answersList.split(":");

		// Build Response //
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		    builder.setTitle(cmdTitle);
		    builder.setCancelable(false);
			builder.setItems(answers, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	// Find right answer
			    	boolean goodResult = false;
			    	// For example, with response "2" only which == 1 passes; index 3 or higher
			    	// never passes.
			    	switch(which) {
			    	case 0: goodResult = (responseNumber == 1); break;
			    	case 1: goodResult = (responseNumber == 2); break;
			    	case 2: goodResult = (responseNumber == 3); break;
			    	}

			    	// Evaluate answer
			    	if (goodResult) {
			    		// Set Result OK
			    		resultTestsList.addResult(ResultHelper.buildResponse(ctx, testName, ReturnCodes.CODE_RESULT_PASS, null));
			    	} else {
			    		// On failure, a null test name adds no result at all, but the launcher
			    		// still advances.
			    		if (testName != null) {
			    			// Any wrong index other than 3, including one above 3, is reported as
			    			// an incorrect sequence.
			    			if (which != 3) { 
			    				resultTestsList.addResult(ResultHelper.buildResponse(ctx, testName, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_LED_SEQUENCE_INCORRECT));
			    			} else { 
			    				// Fourth answer selected
			    				resultTestsList.addResult(ResultHelper.buildResponse(ctx, testName, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NO_LED_SEQUENCE));
			    			}
			    		}
			    	}
			    	// Next Test
			    	((TestLauncher) ctx).advanceToNextTest();
			    }
			});
		builder.show();
	}
	
	/**
	 * Lists the given audio choices and passes when the tapped label equals result exactly. A null
	 * result never matches, so every choice fails with REASON_SOUND_INCORRECT.
	 */
	public static void audioResult(final Context ctx, final Results resultTestsList, final String testName, String question, final List<String> responsesAudio, final String result) {
		// Build parameters
		final String cmdTitle;

		// setItems takes a CharSequence array, so the list is copied into a String array; an
		// element that is not a String throws ClassCastException here.
		Object[] objAudioResults = responsesAudio.toArray();
		final String [] audioResultsTab = new String [objAudioResults.length];
		for(int i = 0; i < objAudioResults.length; i++)
			audioResultsTab[i] = (String) objAudioResults[i];
		
		if (question == null) {
			String key = testName + "_Q";
			cmdTitle = LocalizedStrings.getString(Helper.getLanguage(ctx),key);
		} else {
			cmdTitle = question;
		}
		
		// Build Response //
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		    builder.setTitle(cmdTitle);
		    builder.setCancelable(false);
			builder.setItems(audioResultsTab, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	if (audioResultsTab[which].equals(result)) {
			    		// Set Result OK
			    		resultTestsList.addResult(ResultHelper.buildResponse(ctx, testName, ReturnCodes.CODE_RESULT_PASS, null));
			    	} else {
			    		// Set Result NOK

			    		resultTestsList.addResult(ResultHelper.buildResponse(ctx, testName, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_SOUND_INCORRECT));
			    	}
			    	// Next Test
			    	((TestLauncher) ctx).advanceToNextTest();
			    }
			});
		builder.show();
	}

}
