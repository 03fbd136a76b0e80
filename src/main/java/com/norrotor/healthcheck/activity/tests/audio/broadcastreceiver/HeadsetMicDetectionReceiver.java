/*
 * Drives the headset microphone test from ACTION_HEADSET_PLUG broadcasts. Whether the activity
 * currently has a MediaRecorder decides each branch. With no recorder, an insertion cancels the
 * activity timeout and then checks the "microphone" extra: without a mic the test fails, and with
 * one the instruction advances and recording starts from the MIC source. A removal while a
 * recorder exists stops recording and fails the test as disconnected too quickly. Other removals
 * count detections and mark the headset out after an in-then-out sequence.
 */
package com.norrotor.healthcheck.activity.tests.audio.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.audio.AudioActivityTest;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

public class HeadsetMicDetectionReceiver extends BroadcastReceiver {

    private boolean isHeadsetIn = false;
    private int headsetDetections = 0;

    private TextView tvInstruction;
    private AbstractActivity activity;
    private AudioActivityTest audioActivity;

    public HeadsetMicDetectionReceiver(AbstractActivity activity, AudioActivityTest audioActivity, TextView tvInstruction){
        this.activity = activity;
        this.audioActivity = audioActivity;
        this.tvInstruction = tvInstruction;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {
            // Any other action is ignored.
            if( ! Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                return;
            }

            // A missing extra defaults to 0 and is handled as a removal.
            int headsetState = intent.getIntExtra("state", 0);

            XLog.d( "headsetState: (should be 0 or 1) -> " + headsetState );
            XLog.d( "0 - removed");
            XLog.d( "1 - inserted");
            XLog.d( "2 - inserted");

            final MediaRecorder mediaRecorder = this.audioActivity.getMediaRecorder();

            final MediaPlayer mediaPlayer = this.audioActivity.getMediaPlayer();

            switch ( headsetState ) {
                case 0:
                    XLog.d( "--------- Headset removed" );

                    // An existing recorder means recording is under way, so unplugging here ends
                    // the test as a failure.
                    if( mediaRecorder != null ) {
                        this.audioActivity.stopRecording();

                        // Recording is stopped before the failure is reported.
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_HEADSET_DISCONNECTED_TOO_QUICKLY, null, null);
                    }else
                    {
                        if(mediaPlayer != null && mediaPlayer.isPlaying()){

                        }else
                        {
                            tvInstruction.setText(activity.getTestInstruction(0));

                            // Counts the removal only after a recorded insertion. For example, 1
                            // after an insertion becomes 2 here, and setHeadsetOut is then called.
                            if ( isHeadsetIn ) {
                                XLog.d("Headset previously in. Increasing headsetDetections");
                                headsetDetections++;
                            }

                            XLog.d( ">>>Headset detections: " + headsetDetections );

                            if ( headsetDetections > 1 ) {
                                audioActivity.setHeadsetOut(true);
                            }
                        }
                    }

                break;

                case 1:
                case 2:

                    XLog.d( "--------- Headset inserted" );

                    // Insertion reports that arrive while a recorder exists are ignored.
                    if ( mediaRecorder == null ) {

                        // The timeout is cancelled before the mic check, so neither the no-mic
                        // failure nor the recording path is cut short by it.
                        if( activity.getTimeoutRunnable() != null ) {
                            XLog.d(">> Headset inserted, removing old timeout");
                            activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
                        }

                        // A missing extra defaults to 0 and is treated as a headset without a
                        // microphone.
                        int microphoneState = intent.getIntExtra("microphone", 0);

                        if(microphoneState != 1 ) {

                            ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_HEADSET_NO_MIC, null, null);

                        } else {

                            tvInstruction.setText(activity.getTestInstruction(1));

                            isHeadsetIn = true;

                            audioActivity.setHeadsetIn(true);

                            // Unlike the output test's receiver, this count goes up on every
                            // accepted insertion, not only the first.
                            ++headsetDetections;

                            XLog.d(">>> Headset detections: " + headsetDetections);

                            // Recording starts only after the headset-in state is set on the
                            // activity.
                            audioActivity.startRecording(MediaRecorder.AudioSource.MIC);

                        }
                    }

                    break;

                default:
                    break;
            }

        } catch (Exception exception) {
            XLog.d( "Exception: " + exception.getMessage());
            exception.printStackTrace();

            // Any exception while handling a broadcast ends the test through the report helper.
            Helper.finishAndReportException(activity, exception);
        }

    }

}
