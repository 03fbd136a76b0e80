/*
 * Drives the headset audio-output test from ACTION_HEADSET_PLUG broadcasts. An insertion shows an
 * instruction and, 100 ms later, starts sound through the activity's MediaPlayer or Ringtone. A
 * removal stops the sound. The flags and the detection count carry over between broadcasts, so one
 * receiver instance tracks a single test run. When a removal follows an insertion, the count
 * reaches 2: the activity's timeout is cancelled and the result is sent, either pass or fail from
 * the ringtone listen time, or ask-user with the sound names. The activity's Handler and timeout
 * runnable are shared with the owning activity, and getters expose the posted runnables so they
 * can be cancelled.
 */
package com.norrotor.healthcheck.activity.tests.audio.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Handler;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.audio.AudioActivityTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.utils.XLog;

import java.util.List;

public class HeadsetDetectionReceiver extends BroadcastReceiver {

    /**
     * Set only by instructionToDisconnectRunnable, 4000 ms after the ringtone starts. The ringtone
     * path uses it to decide between fail and ask-user.
     */
    private boolean headsetListenedLongEnough = false;
    private boolean isHeadsetIn = false;
    /**
     * Becomes true only once headsetDetections exceeds 1, meaning an insertion followed by a
     * removal.
     */
    private boolean isHeadsetOut = false;
    /**
     * Goes 0 to 1 on the first insertion and 1 to 2 on a removal after any insertion. A removal
     * before any insertion leaves it at 0.
     */
    private int headsetDetections = 0;

    private AbstractActivity activity;
    private AudioActivityTest audioActivity;
    private TextView tvInstruction2;
    private List<String> audioResults;
    private String audioName;

    private Runnable delayedPlayRunnable;
    /**
     * Read as seconds and multiplied by 1000 when the timeout is reposted. headsetDuration is
     * added unscaled.
     */
    private int headsetTimeout;


    private int headsetDuration;
    private Runnable instructionToDisconnectRunnable;

    public HeadsetDetectionReceiver(AbstractActivity activity, AudioActivityTest audioActivity, TextView tvInstruction2, List<String> audioResults, String audioName, int headsetTimeout, int headsetDuration){
        this.activity = activity;
        this.audioActivity = audioActivity;
        this.tvInstruction2 = tvInstruction2;
        this.audioResults = audioResults;
        this.audioName = audioName;
        this.headsetTimeout = headsetTimeout;
        this.headsetDuration = headsetDuration;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {
            String action = intent.getAction();

            XLog.d("Headset Broadcast Receiver: " + action);

            // Read before the action check, so the current runnable is used even if the activity
            // later replaces it.
            final Handler handler = activity.getHandler();
            final Runnable timeoutRunnable = activity.getTimeoutRunnable();


            final MediaPlayer mediaPlayer = this.audioActivity.getMediaPlayer();

            if( action.compareTo(Intent.ACTION_HEADSET_PLUG) != 0 ) {
                return;
            }

            // A missing extra defaults to 0 and is handled as a removal.
            int headsetState = intent.getIntExtra("state", 0);

            XLog.d( "headsetState: (should be 0 or 1) -> " + headsetState );
            XLog.d( "0 - removed");
            XLog.d( "1 - inserted");
            XLog.d( "2 - inserted");

            final boolean useMediaPlayer = this.audioActivity.isUseMediaPlayer();
            final Ringtone ringtone = this.audioActivity.getRingtone();

            switch ( headsetState ) {
                case 0:
                    XLog.d( "--------- Headset removed" );

                    // useMediaPlayer selects whether the MediaPlayer or the Ringtone is stopped
                    // here. A null player or ringtone is only logged.
                    if(useMediaPlayer) {
                        if(mediaPlayer != null) {
                            if(mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                        } else XLog.d( "HeadsetDetectionReceiver: (stop)mediaPlayer is null!" );

                    } else {
                        if (ringtone != null) {
                            if(ringtone.isPlaying()) {
                                ringtone.stop();
                            }
                        } else XLog.d("HeadsetDetectionReceiver: (stop)ringtone is null!");
                    }

                    tvInstruction2.setText(activity.getTestInstruction(0));

                    // Counts the removal only if an insertion was seen earlier, so an initial
                    // "removed" report does not advance the count.
                    if ( isHeadsetIn ) {
                        XLog.d("Headset previously in. Increasing headsetDetections");
                        headsetDetections++;
                    }

                    XLog.d( ">>>Headset detections: " + headsetDetections );

                    if ( headsetDetections > 1 ) {
                        isHeadsetOut = true;

                        this.audioActivity.setHeadsetOut(true);
                    }

                    break;

                case 1:
                case 2:

                    XLog.d( "--------- Headset inserted" );

                    // Replaces any earlier runnable reference, so getDelayedPlayRunnable returns
                    // only the latest. It captures the player, ringtone, handler and timeout read
                    // during this broadcast.
                    delayedPlayRunnable = new Runnable() {
                        public void run() {

                            if(useMediaPlayer) {
                                if(mediaPlayer != null) {

                                    mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            tvInstruction2.setText(activity.getTestInstruction(2));
                                        }
                                    });

                                    mediaPlayer.start();

                                    if( timeoutRunnable != null ) {
                                        XLog.d(">> Headset inserted, removing old timeout");
                                        handler.removeCallbacks(timeoutRunnable);
                                        // Multiplication binds first. For example, headsetDuration
                                        // 5000 and headsetTimeout 10 give 5000 + 10000 = 15000 ms.
                                        XLog.d( ">> Headset inserted, starting new timeout: " + ( headsetDuration + headsetTimeout * 1000 ));
                                        handler.postDelayed(timeoutRunnable, ( headsetDuration + headsetTimeout * 1000 ));
                                    }

                                } else XLog.d("HeadsetDetectionReceiver: (start)mediaPlayer is null!");

                            } else {

                                if (ringtone != null) {
                                    ringtone.play();

                                    instructionToDisconnectRunnable = new Runnable() {
                                        public void run() {
                                            tvInstruction2.setText(activity.getTestInstruction(2));
                                            headsetListenedLongEnough = true;
                                        }
                                    };

                                    // After 4 s of ringtone play, the prompt moves to instruction
                                    // 2 and the listen is counted as long enough.
                                    handler.postDelayed(instructionToDisconnectRunnable, 4000);
                                } else
                                    XLog.d("HeadsetDetectionReceiver: (start)ringtone is null!");
                            }
                        }
                    };

                    // Playback starts 100 ms after the insertion report, while the instruction
                    // below is set at once.
                    handler.postDelayed(delayedPlayRunnable, 100);

                    tvInstruction2.setText(activity.getTestInstruction(1));

                    isHeadsetIn = true;

                    this.audioActivity.setHeadsetIn(true);

                    // Only the first insertion counts. A repeated insertion report with no removal
                    // in between leaves the count as it is.
                    if ( headsetDetections == 0 ) {
                        ++headsetDetections;
                    }

                    XLog.d(">>> Headset detections: "+headsetDetections);

                    break;

                default:
                    break;

            }

            XLog.d( "isHeadsetIn: " + isHeadsetIn + " isHeadsetOut: " + isHeadsetOut + " detections: " + headsetDetections );

            // True only when both an insertion and a later removal have been recorded.
            boolean isTestPassed = (isHeadsetIn == isHeadsetOut) && (isHeadsetIn == true) ? true : false;

            XLog.d( "isTestPassed: " + isTestPassed);

            if ( isTestPassed && headsetDetections < 2 ){
                tvInstruction2.setText(activity.getTestInstruction(0));
            }

            // Reached on the removal that follows an insertion, which ends the test.
            if ( headsetDetections >= 2 ) {

                // Cancels the pending timeout so it cannot also end the test after this result is
                // sent.
                if ( handler != null && timeoutRunnable != null ) {
                    XLog.d( ">> Headset detected 2+ times, removing timeout." );
                    handler.removeCallbacks(timeoutRunnable);
                }

                if( ! useMediaPlayer) {

                    // Unplugging before the 4 s mark reports failure code 1 with detail 203.
                    if ( ! headsetListenedLongEnough ) {
                        ResultHelper.sendResponse(audioActivity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_HEADSET_DISCONNECTED_TOO_QUICKLY, null, null);

                    } else {

                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
                    }
                }
                else {
                    // The media player path asks the user without checking how long the sound
                    // played. It attaches the sound name and the list of results, then finishes
                    // directly.
                    activity.getResultTest().setResult(ReturnCodes.CODE_RESULT_ASK_USER);
                    activity.getResultTest().addValue( new Value("sound_result", "string", audioName));
                    activity.getResultTest().addValue( new Value("sound_results", audioResults) );
                    activity.finishAndSendResult(activity.getResultTest());
                }

            }

        } catch (Exception exception) {
            XLog.d( "Exception: " + exception.getMessage());
            exception.printStackTrace();

            // Any exception while handling a broadcast ends the test through the report helper.
            Helper.finishAndReportException(activity, exception);
        }

    }

    /**
     * Null until the first insertion. Lets the owner remove the pending play from the Handler.
     */
    public Runnable getDelayedPlayRunnable() {
        return delayedPlayRunnable;
    }

    /**
     * Null until a ringtone has been started after an insertion.
     */
    public Runnable getInstructionToDisconnectRunnable() {
        return instructionToDisconnectRunnable;
    }
}
