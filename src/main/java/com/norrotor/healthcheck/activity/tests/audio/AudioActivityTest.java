/*
 * Runs one of several audio hardware checks, chosen by matching testName: vibrator, headset
 * output, loudspeaker or earpiece playback, microphone or camera-mic record-and-replay, and
 * headset microphone. Each run method reads optional bundle parameters (timeout, count or repeat,
 * files, testTitle, testInstruction), builds a simple full-screen view, changes audio settings,
 * and then posts runnables on the shared handler that end the test. A test ends with ASK_USER so
 * the user confirms what was heard or felt, with FAIL on timeout, back key or missing hardware, or
 * with an exception report. onPause undoes the work: it stops the player and recorder, removes
 * pending callbacks, unregisters headset receivers, and restores the saved volume, ringer and
 * vibrate settings.
 */
package com.norrotor.healthcheck.activity.tests.audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.activity.tests.audio.broadcastreceiver.HeadsetDetectionReceiver;
import com.norrotor.healthcheck.activity.tests.audio.broadcastreceiver.HeadsetMicDetectionReceiver;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.FileUtils;
import com.norrotor.healthcheck.utils.Utils;
import com.norrotor.healthcheck.utils.XLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioActivityTest extends AbstractActivity {
	
	/**
	 * Non-null only while a recording is running; stopRecording releases it and sets it to null,
	 * so a null check tells whether a recording is active.
	 */
	private MediaRecorder mediaRecorder;
	/**
	 * Shared by the headset, loudspeaker and microphone playback paths. It is set to null after
	 * release, so onPause and onBackPressed can tell whether a player is still live.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * In seconds; multiplied by 1000 for both the total vibration time and the delay before the
	 * result is sent.
	 */
	private int durationVibrator = Default.AUDIO_VIBRATOR_DURATION;
	/**
	 * Seconds before timeoutRunnable fails a headset test. The headset output test can override it
	 * with "timeout", but the headset mic test never changes it.
	 */
	private int headsetTimeout = Default.AUDIO_HEADSET_TIMEOUT;
	private HeadsetDetectionReceiver headsetDetectionReceiver;
	private HeadsetMicDetectionReceiver headsetMicDetectionReceiver;
	/**
	 * Seconds of recording before playback begins.
	 */
	private int durationMicrophone = Default.AUDIO_MICROPHONE_DURATION;
	private Ringtone ringtone = null;
	private AudioManager audioManager = null;
	/**
	 * Set through the public setters. timeoutRunnable reads both flags to choose which plug step
	 * to report as missing.
	 */
	private boolean isHeadsetIn = false;
	private boolean isHeadsetOut = false;
	/**
	 * Makes sure the receiver is registered only once. onPause clears it when it unregisters the
	 * receiver.
	 */
	private boolean headsetRegistered = false;
	private Vibrator vib;
	private TextView tvCountdown;
	private TextView tvInstruction;
	private TextView tvInstruction2;
	/**
	 * Length in milliseconds of the prepared clip, handed to HeadsetDetectionReceiver. It stays 0
	 * when the ringtone is used.
	 */
	private int headsetDuration;
	/**
	 * Label of the randomly chosen clip, which is the part after "_" in its "files" entry.
	 */
	private String audioName = "";
	
	private Runnable recRunnable;
	private Runnable playRunnable;
	private Runnable finishVibratorRunnable;
	/**
	 * -1 means no volume was saved, and onPause then leaves the volume alone.
	 */
	private int savedVolume = -1;
	
	/**
	 * Raw resource IDs looked up by name. getIdentifier returns 0 for an unknown name, and opening
	 * that ID then throws the NotFoundException that each caller catches.
	 */
	private int[] soundFiles;
	/**
	 * Index into soundFiles of the clip picked at random.
	 */
	private int soundNumber;
	/**
	 * Playbacks still to run. The completion listener lowers it by one each time.
	 */
	private int repeat;
	/**
	 * One file path shared by the recorder (writer) and the player (reader). It is deleted once
	 * the last playback finishes.
	 */
	private String pathAudioRecorded = FileUtils.PATH_AUDIO_RECORD;
	/**
	 * Null unless "repeat" was given as a range. When set, it turns on replays and is reported as
	 * mic_count.
	 */
	private Integer repeatResult = null;
	/**
	 * -1 means the single continuous vibration is used instead of a pattern.
	 */
	private int vibrationCount = Default.AUDIO_VIBRATOR_COUNT;
	/**
	 * Seconds shown in the countdown. recRunnable lowers it once per second.
	 */
	private int recordingTimeLeft = Default.AUDIO_MICROPHONE_DURATION;
	/**
	 * In the headset test, true plays a bundled clip through mediaPlayer and false plays the
	 * default ringtone.
	 */
	private boolean useMediaPlayer = false;
	private TextView[] tvInstructions = null; 
	private String[] instructions = null;
	
	/**
	 * Ringer mode read before the vibrator test changes it; onPause puts it back.
	 */
	private int ringerMode = AudioManager.RINGER_MODE_NORMAL;
	/**
	 * Ringer vibrate setting read before it is forced on; onPause puts it back.
	 */
	private int vibrateSettings = AudioManager.VIBRATE_SETTING_ON;
	
    /**
     * Chooses the test by comparing testName with each TestNameEnum name. An unknown name is
     * cancelled with REASON_TEST_NOT_IMPLEMENTED, and any exception from a run method is reported
     * and ends the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		try {
			if(TestNameEnum.AUDIO_VIBRATOR.getTestName().equals(testName)) { 
				runVibratorTest();	
			} else if(TestNameEnum.AUDIO_HEADSET.getTestName().equals(testName)) {
				runHeadsetTest();
			} else if(TestNameEnum.AUDIO_LOUDSPEAKER.getTestName().equals(testName)) {
				runLoudSpeakerTest(true);
			} else if(TestNameEnum.AUDIO_EARPIECE.getTestName().equals(testName)) {
				runLoudSpeakerTest(false);
			} else if(TestNameEnum.AUDIO_MICROPHONE.getTestName().equals(testName)) {
				// The microphone and camera-mic tests share one flow and differ only in the
				// recorder's audio source.
				runMicrophoneTest(MediaRecorder.AudioSource.MIC);
			} else if(TestNameEnum.AUDIO_CAMERA_MIC.getTestName().equals(testName)) {
				runMicrophoneTest(MediaRecorder.AudioSource.CAMCORDER);
			} else if(TestNameEnum.AUDIO_HEADSET_MIC.getTestName().equals(testName)) {
				runHeadsetMicrophoneTest();
			} else {
				Helper.abortOrFailActivity(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
			}
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
    }
    
    /**
     * Vibrates for durationVibrator seconds, either as vibrationCount separate pulses or as one
     * continuous buzz, and then asks the user to confirm. The vibrator service, the ringer mode
     * and the vibrate settings are changed here and restored in onPause.
     */
    @SuppressWarnings("deprecation")
	private void runVibratorTest() {
    	try {
    		testNameText = LocalizedStrings.getString(language,"AUDIO_VIBRATOR_TEST_NAME");
    		testInstruction = new String[1];
    		testInstruction[0] = LocalizedStrings.getString(language,"AUDIO_VIBRATOR_INSTRUCTION");
    		if (bundle!=null) {
    			XLog.d("Bundle content: "+bundle);
    			if (bundle.containsKey("timeout")) {
    				durationVibrator = (int) bundle.getDouble("timeout");
        			XLog.d("Vibrator duration passed as param: " +durationVibrator);
    			} else {
    				XLog.d("Using default vibration timeout: " +durationVibrator);
    			}

    			// "count" is either a fixed number or a range "a:b". A range is clamped and then a
    			// random count is picked from it, so the user cannot know the answer in advance.
    			if (bundle.containsKey("count")) {
    				String[] countParts = null;
    				String count = bundle.getString("count");
    				int numTimes1 = -1;
    				int numTimes2 = -1;

    				if(count.contains(":")) {
    					countParts = count.split(":");
    				} else {
    					countParts = new String[] {count};
    				}
    				
    				// Worked example: "0:9" becomes a=1 and b=6, giving randomRange(1, 6). "4:3"
    				// has a>=b, so b becomes 5. A single value such as "3" is used as-is, with no
    				// clamping.
    				if(countParts.length > 1) {
    					numTimes1 = Integer.parseInt(countParts[0]);
    					numTimes2 = Integer.parseInt(countParts[1]);
        				if (numTimes1 == 0)
        					numTimes1 = numTimes1 + 1;
        				if(numTimes2 == 0)
            				numTimes2 = numTimes2 + 1;
            			if(numTimes1 > 5)
            				numTimes1 = 5;
            			if(numTimes2 > 6)
            				numTimes2 = 6;
    				
        				if (numTimes1 >= numTimes2) {
        					numTimes2 = numTimes1 + 1;
        				}
        				int num = Utils.randomRange(numTimes1, numTimes2);
        				vibrationCount = num;

    				} else if(countParts.length == 1) {
    					numTimes1 = Integer.parseInt(countParts[0]);
    					vibrationCount = numTimes1;

    				} else {
    					vibrationCount = -1;
    				}

    			} else {
    				// Without "count", vibrationCount keeps its default and the instruction
    				// switches to the second default text.
    				testInstruction[0] = LocalizedStrings.getString(language,"AUDIO_VIBRATOR_INSTRUCTION2");
    			}

    			if (bundle.containsKey("testTitle")) {
    				testNameText = bundle.getString("testTitle");
       				XLog.d("testTitle passed as param: " +testNameText);
    			} else {
       				XLog.d("Using default testTitle: " +testNameText);
    			}
    			
    			if (bundle.containsKey("testInstruction")) {
    				testInstruction[0] = bundle.getString("testInstruction");
    				XLog.d("testInstruction passed as param: " +testInstruction[0]);
    			} else {
    				XLog.d("Using default testInstruction: " +testInstruction[0]);
    			}
    		} else {
    			XLog.d("No parameters passed to vibrator test test. Bundle is null.");
    		}
    		// requestWindowFeature has to run before setContentView, which is why it comes here,
    		// after parameter parsing and before the view is built.
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
    		LinearLayout background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
    		TextView tvTitle = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
    		TextView tvInstruction= BuildViewHelper.createTextView(this, testInstruction[0], Gravity.CENTER, 15, Color.WHITE);
    		
    		background.addView(tvTitle);
    		background.addView(tvInstruction);
    		setContentView(background);

    		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    		try {
    			// Saves the current ringer mode and vibrate setting, then forces normal mode with
    			// vibration on so the pattern is felt. The inner catch lets the test go on if any
    			// of these changes fails.
    			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    			ringerMode = audioManager.getRingerMode();

    			XLog.d("Current ringer mode: " +ringerMode + " Setting to " + AudioManager.RINGER_MODE_NORMAL);
    			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    			XLog.d("Current ringer mode: " + audioManager.getRingerMode());
    			// A missing "vibrate_in_silent" setting is only logged, so the rest of the setup
    			// still runs.
    			try {
    				XLog.d("vibrate_in_silent: " + Settings.System.getInt(contentResolver, "vibrate_in_silent"));
					Settings.System.putInt(contentResolver, "vibrate_in_silent", 1);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
    			vibrateSettings = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
    			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
    			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
    		}catch(Exception e)	{
    			e.printStackTrace();
    			XLog.e(this, e);
    		}

    		// Worked example: with 5 s and count 3, total is 5000 ms, divisor is 3+3-1 = 5 (three
    		// pulses and two gaps), and eachDuration is 1000 ms.
    		int totalDuration = durationVibrator * 1000;

    		int divisor = vibrationCount + vibrationCount - 1;
    		int eachDuration = totalDuration / divisor;
    		int newDuration = eachDuration / 1;
    		long[] pattern = null;

    		// Alternating pause/vibrate pattern starting with an immediate vibration
    		if(vibrationCount != -1) {
    			pattern = new long[vibrationCount*2];
    			pattern[0]=0;

    			// Under Vibrator.vibrate(long[], int), odd slots are on-times and even slots are
    			// off-times. For count 3 this gives [0,1000,1000,1000,1000,1000]: three 1000 ms
    			// pulses with two gaps, 5000 ms in all.
    			for (int c1=1;c1<(vibrationCount*2); c1++) {
    				if( c1 % 2 == 0){
    					pattern[c1] = eachDuration;
    				} else{
    					pattern[c1] = newDuration;
    				}
    			}
    		}

    		if ( vib != null ){
    			if(vibrationCount != -1) {
    				// A repeat index of -1 plays the pattern once without looping.
    				vib.vibrate(pattern, -1);
    			} else if(vibrationCount == 1) {
    				vib.vibrate(durationVibrator * 1000);
    			}else{
    				vib.vibrate(durationVibrator * 1000);
    			}

    			// Fires when the full vibration time has passed. vibrator_count is added only when
    			// the count is positive, so the user's answer can be compared with the real pulse
    			// count.
    			finishVibratorRunnable = new Runnable() {
    				@Override
    				public void run() {
    					resultTest.setResult(ReturnCodes.CODE_RESULT_ASK_USER);
    					if(vibrationCount > 0) {
    						resultTest.addValue(new Value("vibrator_count", "int", String.valueOf(vibrationCount)));
    					}
    					finishAndSendResult(resultTest);
    				}
    			};
    			handler.postDelayed(finishVibratorRunnable, (durationVibrator * 1000));
    		} else {
    			// Without a vibrator service, the test fails at once with
    			// REASON_CANNOT_ACCESS_VIBRATOR.
    			ResultHelper.sendResponse((AudioActivityTest)context, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_CANNOT_ACCESS_VIBRATOR, null, null);
    		}
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
		
		
    }
    
    /**
     * Prepares a sound, either a random bundled clip or the default ringtone, and hands the flow
     * over to HeadsetDetectionReceiver. The receiver listens for plug events and updates
     * tvInstruction2. audioResults collects the answer choices given to the receiver.
     * timeoutRunnable fails the test if it does not finish within headsetTimeout seconds.
     */
    private void runHeadsetTest() {
    	List<String> audioResults = new ArrayList<String>();
    	
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

			testNameText = LocalizedStrings.getString(language,"AUDIO_HEADSET_TEST_NAME");
			testInstruction = new String[4];
			testInstruction[0] = LocalizedStrings.getString(language,"AUDIO_HEADSET_INSTRUCTION");
			testInstruction[1] = LocalizedStrings.getString(language,"AUDIO_HEADSET_INSTRUCTION2");
			testInstruction[2] = LocalizedStrings.getString(language,"AUDIO_HEADSET_INSTRUCTION3");
			testInstruction[3] = LocalizedStrings.getString(language,"AUDIO_HEADSET_INSTRUCTION4");
		
			AssetFileDescriptor afd = null;
			if (bundle!=null) {
				XLog.d("Bundle content: "+bundle);
				if (bundle.containsKey("timeout")) {
					headsetTimeout = (int) bundle.getDouble("timeout");
					XLog.d("Headset timeout passed as param: " +headsetTimeout);
				} else {
					XLog.d("Headset default timeout: " +headsetTimeout);
				}
				// "files" holds ":"-separated "resourceName_label" entries, and only the first
				// five are used. Example: "beep_Beep:tone_Tone" gives two IDs, the choices [Beep,
				// Tone, no-sound], upper = 1, and soundNumber of 0 or 1.
				if (bundle.containsKey("files")) {
					
					String[] filesToPlay = null;
					String filesParam = bundle.getString("files");
					
					if(filesParam.contains(":")) {
						filesToPlay = filesParam.split(":");
					} else {
						filesToPlay = new String[] { filesParam };
					}
					
					useMediaPlayer = true;
					soundFiles = new int[filesToPlay.length];
					// upper is the highest index that can be picked (inclusive); upperCap is the
					// number of entries read.
					int upper = (filesToPlay.length < 5 ? filesToPlay.length : 5) - 1;
					int upperCap = filesToPlay.length < 5 ? filesToPlay.length : 5;
					Map<Integer, String> soundMap = new HashMap<Integer, String>();
					for(int c1=0; c1<upperCap;c1++) {
						String[] elements = filesToPlay[c1].split("_");
						audioResults.add(elements[1]);
						soundFiles[c1] = getResources().getIdentifier(elements[0], "raw", getPackageName());
						soundMap.put(soundFiles[c1], elements[1]);
						XLog.d("Adding sound file: "+elements[0] + " with resId: " + soundFiles[c1]);
					}
					// The "no sound" choice is added only when there is more than one clip to pick
					// from.
					if(filesToPlay.length > 1) {
						audioResults.add(LocalizedStrings.getString(language,"AUDIO_HEADSET_NO_SOUND"));
					}
					
					soundNumber = Utils.randomRange(0, upper);
					XLog.d("soundNumber randomly generated: " + soundNumber);
					XLog.d("Choosing " + soundFiles[soundNumber] + " resource ID.");
					try {
						audioName = soundMap.get(soundFiles[soundNumber]);
						afd= getResources().openRawResourceFd(soundFiles[soundNumber]);
					}catch(Resources.NotFoundException e) {
						XLog.d("Could not find resource: " +  soundFiles[soundNumber] + " for headset test. Using ringtone instead...");
						useMediaPlayer = false;
						afd = null;
					}
				} else {
					XLog.d("No files specified for Headset test. Using default test with ringtone.");
					useMediaPlayer = false;
				}
				
				if (bundle.containsKey("testTitle")) {
					testNameText = bundle.getString("testTitle");
				}

				if (bundle.containsKey("testInstruction")) {
					String[] instArray = null;
					String inst = bundle.getString("testInstruction");
					if(inst.contains(":")) {
						instArray = inst.split(":");
					} else {
						instArray = new String[] {inst};
					}
					// Instructions given as "a:b:c" replace the defaults in order. The array holds
					// 4 entries, so extra entries are dropped.
					for(int c = 0; c < instArray.length && c < testInstruction.length; c++) {
						testInstruction[c] = instArray[c];
					}
				}
			} else {
				XLog.d("No parameters passed to Headset test. Bundle is null.");
				useMediaPlayer = false;
				afd = null;
			}

			LinearLayout background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);

			// tvInstruction shows the title. tvInstruction2 shows the first instruction and is
			// handed to the receiver, which updates its text.
			tvInstruction = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
			tvInstruction2 = BuildViewHelper.createTextView(this, testInstruction[0], Gravity.CENTER, 15, Color.WHITE);

			background.addView(tvInstruction);
			background.addView(tvInstruction2);
			setContentView(background);
			
			// On timeout, stops whichever sound source is in use and fails with REASON_TIMEOUT. If
			// neither plug step was seen, the second check overwrites the first, so HEADSET_OUT is
			// the reason reported.
			timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					if(useMediaPlayer==true) {
						if(mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
						}
					} else {
						if(ringtone!=null) {
							ringtone.stop();
						}
						if(audioManager!=null) {
							audioManager.setMode(AudioManager.MODE_NORMAL);
						}
					}

					String reason = "";
					if (isHeadsetIn==false) {
						reason = String.valueOf(ReturnCodes.VALUE_HEADSET_IN);
					} if (isHeadsetOut==false) {
						reason = String.valueOf(ReturnCodes.VALUE_HEADSET_OUT);
					}
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, reason, "string");
				}
			};
			
			XLog.d(">> Starting timeout 1st time: " + headsetTimeout);
			// The timeout is counted from before the audio setup, so a slow prepare() uses up part
			// of it.
			handler.postDelayed(timeoutRunnable, (headsetTimeout*1000));
			
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Music volume is set to 80% of max, e.g. 12 of 15. onPause puts the saved volume back.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 4 / 5, 0);

			// The player is prepared here but not started. Its duration goes to the receiver, and
			// other objects can reach it through getMediaPlayer.
			if(useMediaPlayer) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
				headsetDuration = mediaPlayer.getDuration();
		    } else {
		    	// Ringtone fallback: normal ringer mode with the speakerphone on. If no default
		    	// ringtone exists, the test is cancelled with REASON_NO_DEFAULT_RINGTONE.
		    	Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		    	audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		    	audioManager.setSpeakerphoneOn(true);
		        ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
		        if (ringtone == null) {
					XLog.d(this, "Cannot find default ringtone!");
					ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_NO_DEFAULT_RINGTONE, null, null);
				} else {
					ringtone.setStreamType(AudioManager.STREAM_MUSIC);
				}
		    }

			// The receiver gets the answer choices, the chosen label, the timeout and the clip
			// length.
			headsetDetectionReceiver = new HeadsetDetectionReceiver(this, this, tvInstruction2, audioResults, audioName, headsetTimeout, headsetDuration);
			
			if(!headsetRegistered) {
				registerReceiver(headsetDetectionReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
				headsetRegistered = true;
			}
		}catch (Exception e) {
			XLog.d("Exception in runHeadsetTest: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}

    }

    /**
     * Plays one sound through the loudspeaker (music stream, speakerphone on) or the earpiece
     * (voice-call stream, speakerphone off). When the sound ends, it asks the user to confirm, and
     * it reports the clip label and choices when a bundled clip was played.
     */
    private void runLoudSpeakerTest(boolean loudspeaker) {
    	List<String> audioResults = new ArrayList<String>();
    	
		try {
			testNameText = LocalizedStrings.getString(language,"AUDIO_LOUDSPEAKER_TEST_NAME");
			testInstruction = new String[1];
			testInstruction[0] = LocalizedStrings.getString(language,"AUDIO_LOUDSPEAKER_INSTRUCTION");

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

			LinearLayout background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);
			TextView tvInstruction = BuildViewHelper.createTextView(this, "", Gravity.CENTER, 30, Color.WHITE);

			background.addView(tvInstruction);

			setContentView(background);

			instructions = null;
			AssetFileDescriptor afd = null;
			if (bundle!=null) {
				XLog.d("Bundle content: "+bundle);
				if (bundle.containsKey("timeout")) {
					// Seconds here. It is turned into milliseconds on the ringtone path, or
					// replaced by the clip length on the file path.
					timeout = (int) bundle.getDouble("timeout");
				} else {
					timeout = loudspeaker ? Default.AUDIO_LOUDSPEAKER_DURATION : Default.AUDIO_EARPIECE_DURATION;
					XLog.d("Speaker default timeout: "+timeout);
				}

				// The instruction is not split on ":", so exactly one instruction line is shown.
				if (bundle.containsKey("testInstruction")) {
					String inst = bundle.getString("testInstruction");
					String[] instArray = new String[] { inst };
					instructions = new String[instArray.length];
					for(int c1=0; c1<instructions.length; c1++) {
						instructions[c1] = instArray[c1];
					}
				} else {
					XLog.d("No instructions param passed.");
					// By default, a playback text and an instruction are shown for the chosen
					// output.
					instructions = new String[2];
					instructions[0] = (loudspeaker) ? LocalizedStrings.getString(language,"AUDIO_LOUDSPEAKER_PLAYBACK_TEXT") :
						LocalizedStrings.getString(language,"AUDIO_EARPIECE_PLAYBACK_TEXT");
					instructions[1] = (loudspeaker) ? LocalizedStrings.getString(language,"AUDIO_LOUDSPEAKER_INSTRUCTION") :
						LocalizedStrings.getString(language,"AUDIO_EARPIECE_INSTRUCTION");
				}
				
				
				if (bundle.containsKey("testTitle")) {
					testNameText = bundle.getString("testTitle");
				} else {
					if(loudspeaker) {
						testNameText=LocalizedStrings.getString(language,"AUDIO_LOUDSPEAKER_TEST_NAME");
					} else {
						testNameText=LocalizedStrings.getString(language,"AUDIO_EARPIECE_TEST_NAME");
					}
				}	

				if (bundle.containsKey("files")) {
					String[] filesToPlay = null;
					String filesParam = bundle.getString("files");
					if(filesParam.contains(":")) {
						filesToPlay = filesParam.split(":");
					} else {
						filesToPlay = new String[] { filesParam };
					}
					
					useMediaPlayer = true;
					soundFiles = new int[filesToPlay.length];
					int upper = (filesToPlay.length < 5 ? filesToPlay.length : 5) - 1;
					int upperCap = filesToPlay.length < 5 ? filesToPlay.length : 5;
					Map<Integer, String> soundMap = new HashMap<Integer, String>();
					for(int c1=0; c1<upperCap;c1++) {
						String[] elements = filesToPlay[c1].split("_");
						audioResults.add(elements[1]);
						soundFiles[c1] = getResources().getIdentifier(elements[0], "raw", getPackageName());
						soundMap.put(soundFiles[c1], elements[1]);
						XLog.d("Adding sound file: "+elements[0] + " with resId: " + soundFiles[c1]);
					}
					
					if(filesToPlay.length > 1) {
						if(loudspeaker) {
							audioResults.add(LocalizedStrings.getString(language,"AUDIO_LOUDSPEAKER_NO_SOUND"));
						} else {
							audioResults.add(LocalizedStrings.getString(language,"AUDIO_EARPIECE_NO_SOUND"));
						}
					}
					
					soundNumber = Utils.randomRange(0, upper);
					XLog.d("soundNumber randomly generated: " + soundNumber);
					XLog.d("Choosing " + soundFiles[soundNumber] + " resource ID.");
					try {
						audioName = soundMap.get(soundFiles[soundNumber]);
						afd = getResources().openRawResourceFd(soundFiles[soundNumber]);
					} catch(Resources.NotFoundException e) {
						XLog.d("No files specified for test. Using default test.");
						XLog.e(this, e.getMessage());
						afd = null;
					}
				} else {
					XLog.d("No files specified for test. Using default test.");
				}
			} else {
				XLog.d("No parameters passed to Speaker/receiver test. Bundle is null.");
			}

			tvInstruction.setText(testNameText);

			// Each instruction gets its own TextView under the title.
			tvInstructions = new TextView[instructions.length];
			for(int c1=0; c1<instructions.length; c1++) {
				tvInstructions[c1] = BuildViewHelper.createTextView(this, instructions[c1], Gravity.CENTER, 15, Color.WHITE);
				background.addView(tvInstructions[c1]);
			}

			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

			if(loudspeaker) {
				audioManager.setSpeakerphoneOn(true);
				// Music volume goes to its maximum without being saved. onPause restores volume
				// only for the earpiece and headset tests.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			} else {
				audioManager.setSpeakerphoneOn(false);
				// For the earpiece, the voice-call volume is saved first so onPause can put it
				// back.
				savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			}

			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();

			// With no bundled clip, the default ringtone is played. If there is no ringtone URI,
			// the test fails and returns before anything is scheduled.
			if(afd == null) {
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
				if (soundUri == null) {
					ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_NO_DEFAULT_RINGTONE, null, null);
					return;
				} else {
					XLog.d("======= default ringtone uri: "+soundUri.getPath());
					mediaPlayer.setDataSource(this, soundUri);
					// Seconds become milliseconds; for example, a timeout of 8 becomes an 8000 ms
					// delay.
					timeout *= 1000;
				}
			} else {
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
			}

			if(loudspeaker) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			}

			mediaPlayer.prepare();
			if(afd != null) {
				// With a clip, the clip's own length in milliseconds replaces the parameter, so
				// the result is posted when playback ends.
				timeout = mediaPlayer.getDuration();
			}
			XLog.d("Sound duration: "+timeout);
		
			mediaPlayer.start();
			
			// Replaces the shared handler with a new Handler on the current thread. onPause
			// removes timeoutRunnable through this same field.
			handler = new Handler();

			// A final copy for the anonymous class. It also tells the runnable whether a bundled
			// clip (not the ringtone) was played.
			final AssetFileDescriptor afdFinal = afd;

			// Stops and releases the player, then asks the user. sound_result and sound_results
			// are added only when a bundled clip was played.
			timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					
					resultTest.setResult(ReturnCodes.CODE_RESULT_ASK_USER);
					if(afdFinal != null) {
						resultTest.addValue(new Value("sound_result", "string", audioName));
						resultTest.addValue(new Value("sound_results", audioResults));
					}
					finishAndSendResult(resultTest);
				}
			};
			handler.postDelayed(timeoutRunnable, timeout);
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(activity, e);
		}
    }

	/**
	 * Records from the given source for durationMicrophone seconds and then plays the recording
	 * back through startRecording and startPlaying. An optional "repeat" range makes the playback
	 * run several times.
	 */
	private void runMicrophoneTest(int audioSource) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

			testNameText = LocalizedStrings.getString(language,"AUDIO_MICROPHONE_TEST_NAME");
			testInstruction = new String[2];
			testInstruction[0] = LocalizedStrings.getString(language,"AUDIO_MICROPHONE_INSTRUCTION");
			testInstruction[1] = LocalizedStrings.getString(language,"AUDIO_MICROPHONE_INSTRUCTION2");
			if(audioSource == MediaRecorder.AudioSource.CAMCORDER) {
				testNameText = LocalizedStrings.getString(language,"AUDIO_CAMERA_MIC_TEST_NAME");
			}

			if (bundle!=null) {
				XLog.d("Bundle content: "+bundle);
				if (bundle.containsKey("timeout")) {
					durationMicrophone = (int) bundle.getDouble("timeout");
					XLog.d("Microphone duration passed as param: " +durationMicrophone);
					recordingTimeLeft = durationMicrophone;
				} else {
					XLog.d("Microphone default timeout: " +durationMicrophone);
				}


				// Only the "a:b" form is used. Bounds are clamped to 1..2 and 1..3, then raised so
				// b > a. Example: "0:0" becomes a=1, b=2. A value without ":" leaves repeatResult
				// null, so playback runs once.
				if (bundle.containsKey("repeat")) {
					String repeatParam = bundle.getString("repeat");

					if(repeatParam.contains(":")) {
						String[] rep = repeatParam.split(":");
						int numTimes1 = Integer.parseInt(rep[0]);
						int numTimes2 = Integer.parseInt(rep[1]);

						if (numTimes1 == 0)
							numTimes1 = numTimes1 + 1;
						if(numTimes2 == 0)
							numTimes2 = numTimes2 + 1;
						if(numTimes1 > 2)
							numTimes1 = 2;
						if(numTimes2 > 3)
							numTimes2 = 3;

						if (numTimes1 >= numTimes2) {
							numTimes2 = numTimes1 + 1;
						}

						int num = Utils.randomRange(numTimes1, numTimes2);
						repeatResult = num;
						repeat = num;

						// With repeats, the second instruction (shown during playback) switches to
						// the repeat-counting text.
						testInstruction[1] = LocalizedStrings.getString(language,"AUDIO_MIC_INSTRUCTION");
					}
					XLog.d("repeat passed as param : " + repeatResult);
				}

				if (bundle.containsKey("testTitle")) {
					testNameText = bundle.getString("testTitle");
				}

				if (bundle.containsKey("testInstruction")) {
					String[] instArray = null;
					String inst = bundle.getString("testInstruction");
					if(inst.contains(":")) {
						instArray = inst.split(":");
					} else {
						instArray = new String[] { inst };
					}
					
					// Copies at most as many custom instructions as there are slots; extra entries
					// are dropped.
					int upper = (instArray.length > testInstruction.length) ? testInstruction.length : instArray.length;
					for(int c1=0; c1<upper; c1++) {
						testInstruction[c1] = instArray[c1];
					}
				}
			} else {
				XLog.d("No parameters passed to microphone test test. Bundle is null.");
			}

			LinearLayout background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);

			TextView tvTitle = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
			// The leading blank lines push the countdown lower on the screen.
			String nl = "\n\n\n";
			tvInstruction = BuildViewHelper.createTextView(this, testInstruction[0], Gravity.CENTER, 15, Color.WHITE);
			tvCountdown = BuildViewHelper.createTextView(this, nl + recordingTimeLeft + " secs", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 20, Color.WHITE);

			background.addView(tvTitle);
			background.addView(tvInstruction);
			background.addView(tvCountdown);

			setContentView(background);

			startRecording(audioSource);

		} catch (Exception e) {
			XLog.d("Exception (runMicrophoneTest): " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
    }
    
    /**
     * Shows the instructions and waits for HeadsetMicDetectionReceiver. Recording is not started
     * here; startRecording is public for that purpose. The "timeout" parameter sets the recording
     * length, while the failure timeout stays at headsetTimeout.
     */
    private void runHeadsetMicrophoneTest() {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

			testNameText = LocalizedStrings.getString(language,"AUDIO_HEADSET_MIC_TEST_NAME");
			testInstruction = new String[3];
			testInstruction[0] = LocalizedStrings.getString(language,"AUDIO_HEADSET_MIC_INSTRUCTION");
			testInstruction[1] = LocalizedStrings.getString(language,"AUDIO_HEADSET_MIC_INSTRUCTION2");
			testInstruction[2] = LocalizedStrings.getString(language,"AUDIO_HEADSET_MIC_INSTRUCTION3");

			if (bundle!=null) {
				XLog.d("Bundle content: "+bundle);
				if (bundle.containsKey("timeout")) {
					durationMicrophone = (int) bundle.getDouble("timeout");
					XLog.d("Microphone duration passed as param: " +durationMicrophone);
					recordingTimeLeft = durationMicrophone;
				} else {
					XLog.d("Microphone default timeout: " +durationMicrophone);
				}

				if (bundle.containsKey("testTitle")) {
					testNameText = bundle.getString("testTitle");
				}

				if (bundle.containsKey("testInstruction")) {
					String[] instArray = null;
					String inst = bundle.getString("testInstruction");
					if(inst.contains(":")) {
						instArray = inst.split(":");
					} else {
						instArray = new String[] { inst };
					}
					
					int upper = (instArray.length > testInstruction.length) ? testInstruction.length : instArray.length;
					for(int c1=0; c1<upper; c1++) {
						testInstruction[c1] = instArray[c1];
					}
				}
			} else {
				XLog.d("No parameters passed to microphone test test. Bundle is null.");
			}

			LinearLayout background = BuildViewHelper.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);

			TextView tvTitle = BuildViewHelper.createTextView(this, testNameText, Gravity.CENTER, 30, Color.WHITE);
			String nl = "\n\n\n";
			tvInstruction = BuildViewHelper.createTextView(this, testInstruction[0], Gravity.CENTER, 15, Color.WHITE);
			tvCountdown = BuildViewHelper.createTextView(this, nl + recordingTimeLeft + " secs", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 20, Color.WHITE);

			background.addView(tvTitle);
			background.addView(tvInstruction);
			background.addView(tvCountdown);

			setContentView(background);

			// On timeout, stops any recording and reports which plug step was not seen. As in the
			// headset test, HEADSET_OUT wins when neither was seen.
			timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					stopRecording();

					String reason = "";
					if (isHeadsetIn==false) {
						reason = String.valueOf(ReturnCodes.VALUE_HEADSET_IN);
					} if (isHeadsetOut==false) {
						reason = String.valueOf(ReturnCodes.VALUE_HEADSET_OUT);
					}
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, reason, "string");
				}
			};

			XLog.d(">> Starting timeout 1st time: " + headsetTimeout);
			handler.postDelayed(timeoutRunnable, (headsetTimeout*1000));
									
			headsetMicDetectionReceiver = new HeadsetMicDetectionReceiver(this, this, tvInstruction);
			if(!headsetRegistered) {
				registerReceiver(headsetMicDetectionReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
				headsetRegistered = true;
			}

		} catch (Exception e) {
			XLog.d("Exception (runMicrophoneTest): " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
    }

	/**
	 * Starts the recorder, then posts two runnables on the shared handler: a countdown that ticks
	 * every second, and playRunnable, which stops recording and starts playback after
	 * durationMicrophone seconds. Example: with 5 s, the text shows 4, 3, 2, 1, 0 at one-second
	 * steps, and playback starts at 5 s.
	 */
	public void startRecording(final int audioSource) {
		try {
			try {
				startRec(audioSource);

				recRunnable = new Runnable() {
					@Override
					public void run() {
						recordingTimeLeft -= 1;

						String nl = "\n\n\n";
						tvCountdown.setText(nl + recordingTimeLeft + " secs");

						// Once the count reaches 0, the countdown stops reposting itself.
						if(recordingTimeLeft < 1) {
							handler.removeCallbacks(recRunnable);
						} else {
							handler.postDelayed(recRunnable, 1000);
						}
					}
				};
				handler.postDelayed(recRunnable, 1000);

				playRunnable = new Runnable() {
					@Override
					public void run() {
						stopRecording();
						startPlaying();
					}
				};
				handler.postDelayed(playRunnable, durationMicrophone * 1000);
			} catch (IllegalStateException e) {
	            XLog.d(">>>>>MediaPlayer.prepare() failed. IllegalStateException");
	            e.printStackTrace();
				Helper.finishAndReportException(this, e);
			} catch (IOException e) {
				XLog.d(">>>>>MediaPlayer.prepare() failed. IOException");
				e.printStackTrace();
				Helper.finishAndReportException(this, e);
			}	
		} catch (Exception e) {
	    	XLog.d("Exception (startRecording): " + e.getMessage());
	    	e.printStackTrace();
			Helper.finishAndReportException(this, e);
	    }
    }
	
    /**
     * MediaRecorder needs this order: source, then output format, then output file and encoder,
     * then prepare and start. Calling them out of order throws IllegalStateException.
     */
    private void startRec(int audioSource) throws IllegalStateException, IOException{
    		mediaRecorder = new MediaRecorder();
        	mediaRecorder.setAudioSource(audioSource);
        	mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(pathAudioRecorded);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // A recorder error stops and releases the recorder, which also ends the countdown's
            // source of audio.
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

    			@Override
    			public void onError(MediaRecorder mr, int what, int extra) {
    				XLog.d("MediaRecorder Error: " + what + " Extra: " + extra);
    				stopRecording();
    			}
    		});
            mediaRecorder.prepare();
            mediaRecorder.start();
    }

    /**
     * Calling stop() on a recorder that captured no valid data throws a RuntimeException. Either
     * catch reports it and ends the test.
     */
    public void stopRecording() {
    	try {
			if (mediaRecorder!=null) {
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
			}
		} catch (IllegalStateException e) {
			XLog.d("Exception (stopRecording): " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		} catch (Exception e) {
			XLog.d("Exception (stopRecording): " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
    }
    
    /**
     * Plays the recorded file, switches the instruction to the playback text (slot 2 for the
     * headset mic, slot 1 otherwise), and hides the countdown. Each run creates a new player, so
     * replays go through this method again.
     */
    private void startPlaying() {
    	try {
    		mediaPlayer = new MediaPlayer();
    		mediaPlayer.setDataSource(pathAudioRecorded);
			mediaPlayer.prepare();
            mediaPlayer.start();
            if(testName.equals(TestNameEnum.AUDIO_HEADSET_MIC.getTestName())) {
            	tvInstruction.setText(testInstruction[2]);
            }else {
            	tvInstruction.setText(testInstruction[1]);
            }
            tvCountdown.setVisibility(View.INVISIBLE);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Example with repeat 2: the first completion lowers it to 1 and replays; the
					// second lowers it to 0, so stopPlaying deletes the file and mic_count 2 is
					// sent. The decrement has to come before stopPlaying, or the file would not be
					// deleted on the last run.
					if(!testName.equals(TestNameEnum.AUDIO_HEADSET_MIC.getTestName()) && repeatResult != null) {
						if(--repeat > 0) {
							stopPlaying();
							startPlaying();
						} else {
							stopPlaying();
							resultTest.setResult(ReturnCodes.CODE_RESULT_ASK_USER);
							resultTest.addValue(new Value("mic_count", "int", String.valueOf(repeatResult)));
							finishAndSendResult(resultTest);
						}
					} else {
						stopPlaying();
						ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
					}
				}
            });
    	} catch (IllegalStateException e) {
			XLog.d("Exception (startPlaying): " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		} catch (IllegalArgumentException e) {
			XLog.d("Exception (startPlaying): " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		} catch (SecurityException e) {
			XLog.d("Exception (startPlaying): " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		} catch (IOException e) {
			XLog.d("prepare() failed");
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
    }

	/**
	 * Releases the player and deletes the recording, unless more repeats are still pending.
	 * onPause calls it for any test with a live player.
	 */
	private void stopPlaying() {
		try {
			if (mediaPlayer!=null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

			if(repeatResult == null || (repeatResult != null && repeat==0)) {
				File file = new File(pathAudioRecorded);
				boolean delete = file.delete();
				XLog.d("Deleting microphone recorded file status: " + delete);
			}
		} catch (Exception e) {
			XLog.d("Exception (stopPlaying): " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}  
	}
	
	/**
	 * Undoes everything the running test set up: it stops playback and recording, removes pending
	 * runnables, stops the ringtone, resets the audio mode, unregisters the headset receiver, and
	 * restores the saved volume and vibrator settings. Each part is guarded by its own null or
	 * test-name check.
	 */
	@SuppressWarnings("deprecation")
	@Override
    protected void onPause() {
    	super.onPause();
		try {
			if (mediaPlayer!=null) {
				stopPlaying();
			}
			if (mediaRecorder!=null) {
				stopRecording();
			}

			// The countdown and playback runnables are removed so they cannot touch a released
			// recorder or player after the pause.
			if(recRunnable!=null) {
				handler.removeCallbacks(recRunnable);
			}
			if(playRunnable!=null) {
				handler.removeCallbacks(playRunnable);
			}
			
			if (handler != null) {
				if(playRunnable!=null) {
					handler.removeCallbacks(playRunnable);
				}
				// timeoutRunnable is set to null after removal so it is not removed a second time
				// later.
				if(timeoutRunnable!=null) {
					handler.removeCallbacks(timeoutRunnable);
					timeoutRunnable = null;
				}
			}
			
	    	if(ringtone!=null) {
	    		ringtone.stop();
	    		ringtone = null;
			}
	    	if(audioManager!=null) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
	    	if(testName.equals(TestNameEnum.AUDIO_HEADSET_MIC.getTestName())) {
		    	if(headsetMicDetectionReceiver!=null) {
		    		unregisterReceiver(headsetMicDetectionReceiver);
		    		headsetRegistered = false;
				}
			}
	    	if(testName.equals(TestNameEnum.AUDIO_HEADSET.getTestName())) {  
	    		// The headset receiver's own runnables are also posted on this handler, so they
	    		// are removed here before the receiver is unregistered.
	    		if (headsetDetectionReceiver.getDelayedPlayRunnable() != null) {
	    			handler.removeCallbacks(headsetDetectionReceiver.getDelayedPlayRunnable());
	    		}
	    		if (headsetDetectionReceiver.getInstructionToDisconnectRunnable() != null) {
	    			handler.removeCallbacks(headsetDetectionReceiver.getInstructionToDisconnectRunnable());
	    		}
		    	if(headsetDetectionReceiver!=null) {
		    		unregisterReceiver(headsetDetectionReceiver);
		    		headsetRegistered = false;
				}
	    	}

			if(testName.equals(TestNameEnum.AUDIO_EARPIECE.getTestName()) || testName.equals(TestNameEnum.AUDIO_HEADSET.getTestName())) {
				// savedVolume is only restored if it is not -1: the music stream for the headset, the
				// voice-call stream for the earpiece.
				if(savedVolume != -1) {
					XLog.d("Setting internal speaker volume to old value: " + savedVolume);
					((AudioManager)getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(testName.equals(TestNameEnum.AUDIO_HEADSET.getTestName()) ?
							AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
				}
			}
			
			// Stops any vibration still running and cancels the pending result, then restores the
			// ringer mode and vibrate setting saved in runVibratorTest.
			if(testName.equals(TestNameEnum.AUDIO_VIBRATOR.getTestName())) {
				if (vib != null)
					vib.cancel();
				if(handler!=null && finishVibratorRunnable!=null) {
					handler.removeCallbacks(finishVibratorRunnable);
				}
				try {
					audioManager.setRingerMode(ringerMode);
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrateSettings);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
    }

    /**
     * For the microphone tests, stops recording and playback, deletes the recording, and removes
     * the countdown and playback runnables. Every test then fails with REASON_BACK_KEY_PRESSED.
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
		if(testName.equals(TestNameEnum.AUDIO_MICROPHONE.getTestName()) ||
				testName.equals(TestNameEnum.AUDIO_CAMERA_MIC.getTestName()) ||
				testName.equals(TestNameEnum.AUDIO_HEADSET_MIC.getTestName())) {

			if(mediaRecorder != null)
				stopRecording();
			if(mediaPlayer != null)
				stopPlaying();
			FileUtils.deleteFile(context, pathAudioRecorded);
			if(recRunnable != null)
				handler.removeCallbacks(recRunnable);
			if(playRunnable != null)
				handler.removeCallbacks(playRunnable);
		}
    	ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
    }

	/**
	 * Public accessors, so objects given this activity (such as the headset receivers built with
	 * it) can read the recorder, player, ringtone and sound-source choice.
	 */
	public MediaRecorder getMediaRecorder() {
		return mediaRecorder;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Plug-state flags that timeoutRunnable reads to choose which missing step to report.
	 */
	public void setHeadsetIn(boolean isHeadsetIn) {
		this.isHeadsetIn = isHeadsetIn;
	}

	public void setHeadsetOut(boolean isHeadsetOut) {
		this.isHeadsetOut = isHeadsetOut;
	}

	public boolean isUseMediaPlayer() {
		return useMediaPlayer;
	}

	public Ringtone getRingtone() {
		return ringtone;
	}

}
