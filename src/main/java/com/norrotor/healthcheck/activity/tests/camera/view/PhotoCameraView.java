/*
 * Shows a live camera preview for the photo test on a SurfaceView, using a camera that the caller
 * opened and passed in. This view never opens or releases that camera. It registers itself as the
 * holder's callback. surfaceCreated binds the camera to the surface and starts the preview 400 ms
 * later. surfaceChanged stops the preview, sets the display orientation, rebinds and restarts.
 * Each reported failure first removes the activity's pending timeout runnable and then finishes
 * the activity through Helper.
 */
package com.norrotor.healthcheck.activity.tests.camera.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norrotor.healthcheck.activity.tests.camera.CameraActivityTest;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.utils.XLog;

import java.io.IOException;

public class PhotoCameraView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mSurfaceHolder;
    private Camera camera;
    private CameraActivityTest activity;
    /**
     * Compared against Camera.CameraInfo facing constants, so it holds the facing of the passed
     * camera.
     */
    private int typeCamera;
    private Context context;

    public PhotoCameraView(Context context, CameraActivityTest activity, Camera camera, int typeCamera) {
        super(context);

        this.activity = activity;
        this.context = context;

        try {
            this.camera = camera;
            this.typeCamera = typeCamera;

            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            mSurfaceHolder = getHolder();
            if (mSurfaceHolder == null) {
                XLog.d("mSurfaceHolder is NULL!");
                // Thrown only so the shared catch below cancels the timeout and reports.
                throw new Exception("mSurfaceHolder is null. Line 1393");
            }
            mSurfaceHolder.addCallback(this);
            // Older platform versions need push buffers for camera preview surfaces, and newer
            // ones ignore this setting.
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            cancelTimeout();
            Helper.finishAndReportException(activity, e);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The Surface has been created, tell the camera where to draw
            // and start the preview shortly after.
            if (camera != null) {
                XLog.d("======== setPreviewDisplay(holder)");
                camera.setPreviewDisplay(holder);
                XLog.d("======== startPreview()");

                // The Handler is bound to the thread running this callback, and the delayed
                // startPreview runs outside this try block.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    public void run() {
                        camera.startPreview();
                    }
                }, 400);
            } else {
                XLog.d("surfaceCreated: mCamera is null");
            }
        } catch (IOException e) {
            e.printStackTrace();
            XLog.d("surfaceCreated --> IOException setting camera preview: " + e.getMessage());
            cancelTimeout();
            Helper.finishAndReportException(activity, e);
        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("surfaceCreated --> Exception setting camera preview: " + e.getMessage());
            cancelTimeout();
            Helper.finishAndReportException(activity, e);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        XLog.d("PhotoCameraPreview:surfaceDestroyed()");


    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Without a surface there is nothing to bind, so the preview is left as it is.
        if (mSurfaceHolder.getSurface() == null) {
            return;
        }
        // stop preview before making changes
        try {
            // stopPreview can throw when no preview is running yet, and that case is ignored here.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }
         
        // A front camera on this one model is rotated 270 degrees, and every other camera is
        // rotated 90 degrees.
        if (Build.MODEL.equals("Nexus 6P") && typeCamera == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        	camera.setDisplayOrientation(270);
        } else {
        	camera.setDisplayOrientation(90);
        }
        
        // start preview with new settings
        try {
            // Rebinds the holder before restarting, since the surface may have changed.
            camera.setPreviewDisplay(mSurfaceHolder);
            camera.startPreview();

        } catch (Exception e) {
            XLog.d("surfaceChanged --> Exception starting camera preview: " + e.getMessage());
            e.printStackTrace();
            cancelTimeout();
            Helper.finishAndReportException(activity, e);
        }
    }

    private void cancelTimeout() {
        // Both values are checked because the activity may not have a timeout scheduled.
        if (activity.getHandler() != null && activity.getTimeoutRunnable() != null) {
            activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
        }
    }
}
