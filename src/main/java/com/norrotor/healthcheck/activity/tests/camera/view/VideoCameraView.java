/*
 * Records a video of fixed length with MediaRecorder and then plays it back in the given
 * VideoView. The constructor builds the recorder and shares it with the activity. surfaceCreated
 * prepares the recorder against this view's surface, and the first surfaceChanged after that
 * starts recording and schedules a stop. The stop releases the recorder, clears the activity's
 * reference, swaps this view for playback and, 6 seconds later, triggers the activity's back
 * handling. If the surface is destroyed mid-recording, the recorder is stopped and released early
 * and the scheduled stop is cancelled.
 */
package com.norrotor.healthcheck.activity.tests.camera.view;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.norrotor.healthcheck.activity.tests.camera.CameraActivityTest;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.utils.XLog;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class VideoCameraView extends SurfaceView implements SurfaceHolder.Callback{
    private SurfaceHolder mSurfaceHolder;
    private MediaRecorder recorder;
    /**
     * True from recorder.start() until a stop, and playRecording checks it to choose between
     * playback and finishing.
     */
    private boolean recording = false;
    /**
     * Set only by a successful prepare and consumed by the first surfaceChanged that follows.
     */
    private boolean prepared = false;
    private CameraActivityTest activity;
    private File mediaFile;
    private VideoView videoView;
    /**
     * Recording length in milliseconds, used both as the recorder's maximum duration and as the
     * base of the stop delay.
     */
    private int duration;
    private Context context;
    private Handler viewRecordingHandler;
    private Runnable viewRecordingRunnable;

    public VideoCameraView(Context context, CameraActivityTest activity, File mediaFile, VideoView videoView) {
        super(context);

        XLog.e(context, ">> VideoCameraView");

        this.activity = activity;
        this.context = context;
        this.mediaFile = mediaFile;
        this.videoView = videoView;
        // The activity timeout is read in seconds. For example, 10 gives 10000 ms, and the stop
        // then runs after 10500 ms.
        this.duration = (activity.getTimeout() * 1000);

        // The recorder is built before the holder callback is registered, so it already exists
        // when surfaceCreated prepares it.
        initRecorder();

        try {

            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            mSurfaceHolder = getHolder();
            if (mSurfaceHolder == null) {
                XLog.d("mSurfaceHolder is NULL!");
                throw new Exception("mSurfaceHolder is null. Line 1393");
            }
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(activity, e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        XLog.e(context, ">> surfaceCreated");

        // The Surface has been created, tell the recorder where to draw
        prepareRecorder();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        XLog.e(context, ">> surfaceDestroyed");

        // Cancelling the scheduled stop keeps its runnable from touching a recorder that is
        // already released.
        if(recording) {
            recorder.stop();
            recording = false;
            recorder.release();
            viewRecordingHandler.removeCallbacks(viewRecordingRunnable);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        XLog.e(context, ">> surfaceChanged");
        // Recording starts on the first surfaceChanged after a successful prepare(); a later change
        // finds the recorder no longer prepared and leaves it running.
        if (!prepared) {
            return;
        }
        // Cleared first so a later surfaceChanged returns early instead of starting the recorder
        // again.
        prepared = false;
        recording = true;
        // Instruction 0 is shown as recording starts, and instruction 1 is shown before playback.
        Toast.makeText(context, activity.getTestInstruction(0), Toast.LENGTH_SHORT).show();
        this.recorder.start();

        viewRecordingHandler = new Handler();
        viewRecordingRunnable =  new Runnable() {
            public void run() {
                // Nothing here sets the recorder field to null, so this check passes whenever the
                // view was constructed.
                if (recorder != null) {
                    recorder.stop();
                    recording = false;

                    // release the recorder object
                    recorder.release();
                    // The activity's reference is cleared because the recorder it points to has
                    // just been released.
                    activity.setRecorder(null);

                    playRecording();
                }
            }
        };
        // The stop is posted 500 ms after the recorder's own maximum duration.
        viewRecordingHandler.postDelayed(viewRecordingRunnable, duration + 500);
    }
    
    private void initRecorder() {
    	/* Init Recorder  
        1.Create the MediaRecorder
        2.Set the audio and video sources
        3.Set the recording profile and output file
        4.Set the max duration of the recording
        5.Hand the recorder to the activity
        */

        //1.Create the MediaRecorder
        recorder = new MediaRecorder();

        //2.Set the audio and video sources
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        // MediaRecorder needs its sources set before setProfile, which applies the output format
        // and encoders, and the output file must be set before prepare.
        recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

        //3.Set the recording profile and output file
        CamcorderProfile camcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        // QUALITY_HIGH selects the highest-quality profile available for the default camera.
        recorder.setProfile(camcorderProfile);
        recorder.setOutputFile(mediaFile.getAbsolutePath());

        //4.Set the max duration of the recording
        recorder.setMaxDuration(duration);

        //5.Hand the recorder to the activity
        activity.setRecorder(recorder);
    }
    
    private void prepareRecorder() {
        // The preview surface must be set before prepare, and surfaceCreated calls this, so the
        // holder's surface exists at this point.
        recorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        try {
            recorder.prepare();
            // On failure prepared stays false, so surfaceChanged never starts the recorder, and
            // the activity is finished instead.
            prepared = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Helper.finishAndReportException(activity, e);
        } catch (IOException e) {
            e.printStackTrace();
            Helper.finishAndReportException(activity, e);
        }
    }
    
    private void playRecording() {
        // After a normal stop, recording is false and playback follows. Otherwise the activity
        // simply finishes.
        if (!recording) {
            Toast.makeText(context, activity.getTestInstruction(1), Toast.LENGTH_SHORT).show();
            // After 500 ms this view is hidden and the VideoView is shown, playing the recorded
            // file with media controls.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoURI(Uri.fromFile(mediaFile));

                    MediaController mc = new MediaController(context);
                    videoView.setMediaController(mc);

                    videoView.requestFocus();
                    videoView.start();
                    // The capture is marked done as soon as playback starts, not when it ends.
                    activity.setVideoCaptured(true);
                    pressBackAfterPlayback();
                }
            }, 500);
        } else {
            activity.finish();
        }
    }
    
    private void pressBackAfterPlayback() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs 6000 ms after playback starts, whatever the video's length.
                activity.processBackKeyPressed();
            }
        }, 6000);
    }
}
