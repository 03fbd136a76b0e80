package com.norrotor.healthcheck.activity.tests.camera.flash;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.norrotor.healthcheck.utils.XLog;

/**
 * Torch and flash helpers for both the camera2 API (Lollipop and up) and the legacy Camera API.
 */
public class FlashMode {

	/** Camera 0 while turnOnOrOffFlashCameraAmber keeps its flash on, else null. */
	private static Camera amberCamera;

	/**
	 * Turns the torch of the first camera reported by the device on or off.
	 * 
	 * @param activity
	 * @param flashMode
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void turnOnOrOffFlashCamera(Activity activity, boolean flashMode) {
	    CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
	    try {
	        //required object for setTorchMode is 'cameraId' of type String
	        //please refer to the documentation for the CameraManager
	        String cameraId = cameraManager.getCameraIdList()[0];
	        // Index 0 is whatever id the system lists first; an empty list throws
	        // ArrayIndexOutOfBoundsException, which is not caught here.
	        cameraManager.setTorchMode(cameraId, flashMode);
	    } 
	    catch (CameraAccessException e) {
	        // Only CameraAccessException is handled; other exceptions from setTorchMode reach the
	        // caller.
	        XLog.e(activity, e.getMessage());
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Opens the front facing camera, then turns the torch of the first camera
	 * reported by the device on or off.
	 * 
	 * @param activity
	 * @param flashMode
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void turnOnOrOffFlashCameraFront(Activity activity, boolean flashMode) {
	    CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
	    try {
	        //required object for setTorchMode is 'cameraId' of type String
	        //please refer to the documentation for the CameraManager
	        Camera frontCamera = getFrontCamera(activity);
	        // The camera returned by getFrontCamera is released at once, and the torch is still set
	        // on the first listed id, not on the front camera.
	        if (frontCamera != null) {
	        	frontCamera.release();
	        }
	        String cameraId = cameraManager.getCameraIdList()[0];
	        cameraManager.setTorchMode(cameraId, flashMode);
	    } 
	    catch (CameraAccessException e) {
	        XLog.e(activity, e.getMessage());
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Turns on or off the flashlight for legacy devices 
	 * 
	 * @param cameraInstance
	 * @param flashMode
	 * @param onOrOff
	 */
	public static void turnOnOrOffFlashCamera(Camera cameraInstance, String flashMode, boolean onOrOff) {
		// The caller owns cameraInstance: it is neither opened nor released here.
		Camera.Parameters params = cameraInstance.getParameters();
	    params.setFlashMode(flashMode);
	    cameraInstance.setParameters(params);
	    // With the legacy API the flash mode only takes effect while a preview runs, so preview
	    // start and stop act as the switch.
	    if (onOrOff) {
	    	cameraInstance.startPreview();
	    } else {
	    	cameraInstance.stopPreview();
	    }
	}
	
	
	/**
	 * Turns on or off the flashlight for legacy devices, using camera 0
	 * 
	 * @param flashMode
	 * @param onOrOff
	 */
	public static void turnOnOrOffFlashCameraAmber(String flashMode, boolean onOrOff) {
		// Camera 0 is opened by the first call and kept, with its preview lit, until a call turns
		// the flash off, which releases it.
		if (amberCamera == null) {
			amberCamera = Camera.open(0);
		}
		Camera cameraInstance = amberCamera;
		Camera.Parameters params = cameraInstance.getParameters();
	    params.setFlashMode(flashMode);
	    cameraInstance.setParameters(params);
	    if (onOrOff) {
	    	cameraInstance.startPreview();
	    } else {
	    	cameraInstance.stopPreview();
	    	cameraInstance.release();
	    	amberCamera = null;
	    }
	}
	
	/**
	 * Opens the legacy device's front facing camera
	 * @param a
	 * @return the opened camera, or null if there is no front facing camera
	 */
    public static Camera getFrontCamera(Activity a) {
    	Camera.CameraInfo info = new Camera.CameraInfo();
    	int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();

        XLog.d("**Number of detected cameras: "+numberOfCameras);
        // The loop returns the first front camera found; with zero cameras, or none facing front,
        // null is returned.
        if ( numberOfCameras > 0 ) {
            for ( int i = 0; i < numberOfCameras; i++ ) {
                Camera.getCameraInfo( i, info );
                if ( info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    return Camera.open( cameraId );
                }
            }
        }
        return null;
    }

	
}
