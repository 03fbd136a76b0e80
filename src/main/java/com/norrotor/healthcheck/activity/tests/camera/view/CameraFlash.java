/*
 * Keeps a camera's flash lit for a test, using the legacy Camera API. onResume opens the default
 * camera, starts its preview and then sets a flash mode once per opened camera. It prefers torch,
 * then on, and a per-device override wins over both. onPause stops the preview, applies any
 * per-device off mode and releases the camera, so the next onResume must open a new one. Failures
 * are logged and handed to Helper.finishAndReportException with the owning activity.
 */
package com.norrotor.healthcheck.activity.tests.camera.view;

import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.camera.CameraTestExceptions;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.utils.XLog;

import java.util.List;

public class CameraFlash {
    private Camera camera;
    /**
     * Becomes true only after startPreview returns, and onPause reads it to decide whether a
     * preview must be stopped and the off override applied.
     */
    private boolean inPreview=false;
    /**
     * Becomes true only after setParameters succeeds and is cleared again on failure, and
     * initPreview uses it to skip a second configuration.
     */
    private boolean cameraConfigured=false;
    private AbstractActivity activity;
    
    public CameraFlash(AbstractActivity activity) {
    	this.activity = activity;
    }

    @SuppressWarnings("deprecation")
	public void onResume() {
    	// Must be cleared here because onPause released the previous camera, and without this the
    	// new camera would never get its flash mode.
    	cameraConfigured = false;
    	
    	try {	    
	    	// Camera.open() with no id opens the first back-facing camera and returns null when
	    	// there is none, which the null checks below allow for.
	    	camera= Camera.open();
		    startPreview();
		    // Picks a device-specific size pair for one device and a common pair for all others.
		    if ("k2ul".equals(Build.DEVICE)) {
		    	initPreview(480, 690);
		    } else {
		        initPreview(600, 800);
		    }
    	} catch (Exception e) {
    		XLog.d("Exception: " + e.getMessage());
    		e.printStackTrace();
    		Helper.finishAndReportException(activity, e);
        }
    }
    
    @SuppressWarnings("deprecation")
	private void startPreview() {
		try {
			if (camera!=null) {
		    	XLog.d("[2] camera.startPreview");
		        camera.startPreview();
		        inPreview=true;
		    }
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(activity, e);
		}
    }

	@SuppressWarnings("deprecation")
	private void initPreview(int width, int height) {
		try {
		    XLog.d("[3] initPreview");
		    // Runs the configuration once per opened camera, guarded by cameraConfigured.
		    if (camera!=null && !cameraConfigured) {
		        Camera.Parameters parameters=camera.getParameters();
		        
		        String flashMode = null;
		        List<String> flashModesList = parameters.getSupportedFlashModes();
		        if (flashModesList == null) {
		           XLog.d("   No flash modes!");
		        } else {
		        	XLog.d("   Current Flash mode: " + parameters.getFlashMode());
		        	XLog.d("   Flash modes available: " + flashModesList);
		        	
		            // Torch wins if listed. For example, a list of [off, auto, on] falls through
		            // to FLASH_MODE_ON.
		            if (flashModesList.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
		            	XLog.d("    flashMode = FLASH_MODE_TORCH");
		            	flashMode = Camera.Parameters.FLASH_MODE_TORCH;
		            } else if (flashModesList.contains(Camera.Parameters.FLASH_MODE_ON)) {
		            	XLog.d("   Flash setting mode to: " + Camera.Parameters.FLASH_MODE_ON);
		            	flashMode = Camera.Parameters.FLASH_MODE_ON;
		            } else {
		            	XLog.d("   [!!!] flashMode is NULL.");
		            }
		            
		            // A device in the on-override table gets its mapped mode even when torch is
		            // supported.
		            String flashModeOnOverride = CameraTestExceptions.getCameraFlashModeOnOverride(Build.DEVICE);
		            if (!"".equals(flashModeOnOverride)) {
		            	flashMode = flashModeOnOverride;
		            }
		            
	            	XLog.d("Flash setting mode to: " + flashMode.toString());
		
		            parameters.setFlashMode(flashMode);
		            try {
		            	XLog.d("   [4a] camera.setParameters(parameters)");
		                this.camera.setParameters(parameters);
		                
		                cameraConfigured = true;
		                
		                // For these models an autofocus run is started after the flash mode is
		                // set, and its callback only logs the result.
		                if (Build.MODEL.equals("GT-S5830") 
		                	|| Build.MODEL.equals("GT-I8190") || Build.MODEL.equals("GT-I8190N")
		                	|| Build.DEVICE.equals("enrc2b1") || Build.MODEL.equals("SM-C105")) {
		                		this.camera.autoFocus(new Camera.AutoFocusCallback() {
		                			public void onAutoFocus(boolean success, Camera camera) {
		                				XLog.d("    onAutoFocus!!! Success: " + success);
		                			}
		                		});
		                		
		                		// The new Handler is bound to the calling thread's looper, so the
		                		// switch to FLASH_MODE_OFF runs after the current message has been
		                		// handled.
		                		if (Build.MODEL.equals("GT-S5830")) {
		                			Handler handler = new Handler();
		                			handler.post(new Runnable() {
										public void run() {
											Camera.Parameters parameters = camera.getParameters();
											parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); 
											camera.setParameters(parameters);
										}
									});
		                		}
		                }
		            } catch (Exception e) {
		            	XLog.d("   Exception when setting camera parameters: " + e.toString());
		            	// Cleared so the failed camera is not treated as configured.
		            	cameraConfigured = false;
		            	Helper.finishAndReportException(activity, e);
		            }
		        }
		    }
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
    		e.printStackTrace();
    		Helper.finishAndReportException(activity, e);
		}
    }
    
    @SuppressWarnings("deprecation")
	public void onPause() {
		try {
			XLog.d("[!!!] CameraFlash:onPause()");
		    if (inPreview) {
		        // The preview is stopped before the off override is applied to the parameters.
		        camera.stopPreview();
		        
		        // Only devices in the off table get an explicit off mode. For all others, release
		        // alone ends the flash.
		        String flashModeOffOverride = CameraTestExceptions.getCameraFlashModeOffOverride(Build.DEVICE);
		        if (!flashModeOffOverride.equals("")) {
		        	Camera.Parameters parameters = camera.getParameters();
		        	parameters.setFlashMode(flashModeOffOverride);
		        	camera.setParameters(parameters);
		        }
		        
		    }

		    if (camera!=null) {
		    	// Nulling the field makes a later onPause log instead of releasing again.
		    	camera.release();
		    	camera=null;
		    	inPreview=false;
		    } else {
		    	XLog.d("onPause(): nothing to release, camera is null already");
		    }
		} catch (Exception e) {
    		XLog.d("Exception: " + e.getMessage());
    		e.printStackTrace();
    		Helper.finishAndReportException(activity, e);
		}
    }
}
