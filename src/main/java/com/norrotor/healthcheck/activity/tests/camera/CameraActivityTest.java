/*
 * Runs one of several camera hardware checks, chosen by the inherited test name: rear or front
 * photo capture, rear video recording, flash blinking, and a screen where the user leaves the app
 * and comes back. onCreate registers an abort receiver and then dispatches to a run method. That
 * method reads an optional timeout and other values from the inherited bundle, builds its layout
 * in code, and usually schedules timeoutRunnable on the inherited handler. Results are sent
 * through ResultHelper, Helper or finishAndSendResult, from a timer, a lifecycle callback or the
 * back key. The camera, recorder, capture flags and flash counters are shared by the run methods,
 * callbacks and lifecycle methods, and onDestroy releases what was acquired.
 */
package com.norrotor.healthcheck.activity.tests.camera;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.activity.tests.TestNameEnum;
import com.norrotor.healthcheck.activity.tests.camera.flash.FlashMode;
import com.norrotor.healthcheck.activity.tests.camera.view.CameraFlash;
import com.norrotor.healthcheck.activity.tests.camera.view.PhotoCameraView;
import com.norrotor.healthcheck.activity.tests.camera.view.VideoCameraView;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.LocalizedStrings;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.pojos.results.Value;
import com.norrotor.healthcheck.receivers.CommandReceiver;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.FileUtils;
import com.norrotor.healthcheck.utils.Utils;
import com.norrotor.healthcheck.utils.XLog;

import java.io.File;

public class CameraActivityTest extends AbstractActivity {

	/**
	 * Opened by the photo test or the front flash lookup, and used by the tap listener and the
	 * pre-M flash calls. It is released and cleared in onDestroy.
	 */
	private Camera camera = null;
	/**
	 * Changed only through setRecorder. When the back key is pressed in the rear video test, a
	 * non-null value is reported as a video too short and null as a finished recording.
	 */
	private MediaRecorder recorder;
	/**
	 * Output path for the rear video test. It is deleted in onDestroy whenever it was set.
	 */
	private File mediaFile;

	/**
	 * Set once the picture callback has shown a photo. It decides the back-key result for both
	 * photo tests.
	 */
	private boolean pictureCaptured = false;
	private boolean videoCaptured = false;
	private CameraFlash cameraFlashPreview = null;
	/**
	 * Root of the photo and video layouts. The picture callback swaps its children for the
	 * captured image.
	 */
	private RelativeLayout mainLayout;
	/**
	 * Chosen by runCameraPhotoTest and read again in the picture callback to pick the rotation.
	 */
	private int typeCamera = Camera.CameraInfo.CAMERA_FACING_BACK;

	private boolean isAutorotateEnabled;
	private static final String PREFS_FILE = "osgc_prefs";
	/**
	 * Guards unregistering, because both processBackKeyPressed and onDestroy try to unregister the
	 * same receiver, and Android throws when a receiver that is not registered is unregistered.
	 */
	private boolean commandReceiverRegistered = false;

	/**
	 * Blink loop: flashOnRunnable turns the light on and schedules flashOffRunnable, which turns
	 * it off and schedules flashOnRunnable again.
	 */
	private Runnable flashOnRunnable, flashOffRunnable;
	/**
	 * Delay in milliseconds between flash steps. It is still 0 for the first post, so the first
	 * flash starts at once.
	 */
	private int postDelay = 0;
	/**
	 * Flashes started so far. The loop ends when this reaches flashCount.
	 */
	private int count = 0;
	private int flashCount = 1;
	/**
	 * True only when a count value was given, so the final result carries flash_count.
	 */
	private boolean isCountParam = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			XLog.d("================== Cam V2 ==================");

			if (commandReceiver == null)
				commandReceiver = new CommandReceiver();

			/**
			 * Register an XCommand broadcast receiver that will receive abort
			 * test XCommand
			 */
			String ACTION_ABORT_TEST = "com.norrotor.osgc.healthcheck.ACTION_ABORT_TEST";
			String PERMISSION_ABORT_TEST = "com.norrotor.osgc.healthcheck.PERMISSION_ABORT_TEST";
			// Passing the permission means only broadcasters holding it can deliver the abort
			// action. The flag set after registering makes sure the receiver is unregistered at
			// most once.
			IntentFilter commandFilter = new IntentFilter();
			commandFilter.addAction(ACTION_ABORT_TEST);
			registerReceiver(commandReceiver, commandFilter, PERMISSION_ABORT_TEST, null);
			commandReceiverRegistered = true;

			// Dispatches on the inherited testName. A name not listed here cancels the activity as
			// not implemented, and each branch sets up its own layout and result.
			if (TestNameEnum.CAMERA_REAR.getTestName().equals(testName)) {
				runCameraPhotoTest(false);
			} else if (TestNameEnum.CAMERA_REAR_VIDEO.getTestName().equals(testName)) {
				runCameraRearVideoTest();
			} else if (TestNameEnum.CAMERA_FLASH.getTestName().equals(testName)) {
				runCameraFlashTest(false, false);
			} else if (TestNameEnum.CAMERA_FLASH_AMBER.getTestName().equals(testName)) {
				runCameraFlashTest(true, false);
			} else if (TestNameEnum.CAMERA_FRONT.getTestName().equals(testName)) {
				runCameraPhotoTest(true);
			} else if (TestNameEnum.CAMERA_FRONT_VIDEO.getTestName().equals(testName)) {
				runCameraFrontVideoTest();
			} else if (TestNameEnum.CAMERA_HOME_DISPLAY.getTestName().equals(testName)) {
				runCameraHomeDisplayTest();
			} else {
				Helper.abortOrFailActivity(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_TEST_NOT_IMPLEMENTED);
			}
		} catch (Exception e) {
			XLog.d("Exception in CameraActivityTest.onCreate(): " + e.getMessage());
			e.printStackTrace();
			// Exceptions from registration or dispatch end the activity with the exception
			// reported.
			Helper.finishAndReportException(this, e);
		}
	}

	/**
	 * Executes Rear Camera Video Test.
	 */
	private void runCameraRearVideoTest() {
		try {

			// Window features must be requested before setContentView, so the window is configured
			// first. The screen stays on during recording and the activity is fixed to landscape.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFormat(PixelFormat.TRANSPARENT);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			if (bundle != null) {
				XLog.d("Bundle content: " + bundle);

				// The timeout arrives as a double and is truncated, so 12.9 becomes 12 seconds.
				// Without a bundle the inherited timeout is left unchanged.
				if (bundle.containsKey("timeout")) {
					timeout = (int) bundle.getDouble("timeout");
					XLog.d("timeout param passed: " + timeout);
				} else {
					timeout = Default.CAMERA_VIDEO_REAR_RECORDING; // seconds
					XLog.d("Using default timeout: " + timeout);
				}

			} else {
				XLog.d("No parameters passed to CameraRear test. Bundle is null.");
			}

			testNameText = LocalizedStrings.getString(language, "CAMERA_REAR_VIDEO_TEST_NAME");
			testInstruction = new String[2];
			// The timeout in seconds is formatted into the first instruction.
			testInstruction[0] = String.format(
					LocalizedStrings.getString(language, "CAMERA_REAR_VIDEO_INSTRUCTION"), timeout);
			testInstruction[1] = LocalizedStrings
					.getString(language, "CAMERA_REAR_VIDEO_INSTRUCTION2");

			// Fixed file in the external storage root. The same path is deleted in onDestroy.
			mediaFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/myvideo.mp4");

			RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mainLayout = BuildViewHelper.createRelativeLayout(this, Gravity.CENTER, Color.DKGRAY,
					rLayoutParams);

			// The VideoView starts hidden and is handed to VideoCameraView together with the
			// output file.
			VideoView videoSurface = new VideoView(context, null);
			videoSurface.setLayoutParams(rLayoutParams);
			videoSurface.setVisibility(View.GONE);
			VideoCameraView cameraVideoPreview = new VideoCameraView(context, this, mediaFile,
					videoSurface);

			mainLayout.addView(cameraVideoPreview);
			mainLayout.addView(videoSurface);

			setContentView(mainLayout);

		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
	}

	/**
	 * Executes Camera Flash test
	 */
	private void runCameraFlashTest(final boolean isAmber, boolean isFront) {

		// A single instruction line is shown. It is replaced by the second instruction text when a
		// count is given.
		testNameText = LocalizedStrings.getString(language, "CAMERA_FLASH_TEST_NAME");
		testInstruction = new String[1];

		try {
			// Both callers in this class pass false, so the front camera lookup is not reached by
			// the listed tests.
			if (isFront) {
				camera = FlashMode.getFrontCamera(this);
			}

			// The layout, the blink loop and the result are all set up only when a bundle is
			// present. With no bundle, only a log line is written.
			if (bundle != null) {
				XLog.d("Bundle content: " + bundle);

				if (bundle.containsKey("timeout")) {
					timeout = (int) bundle.getDouble("timeout");
					XLog.d("CameraFlash timeout param passed: " + timeout);
				} else {
					timeout = Default.CAMERA_FLASH_TIMEOUT;
					XLog.d("Using default timeoutFlashlight: " + timeout);
				}
				testInstruction[0] = String.format(
						LocalizedStrings.getString(language, "CAMERA_FLASH_INSTRUCTION"), timeout);

				if (bundle.containsKey("count")) {
					testInstruction[0] = LocalizedStrings.getString(language,
							"CAMERA_FLASH_INSTRUCTION2");
					String countParam = bundle.getString("count");
					String[] countParts;
					// count is either a fixed number or a range min:max. For a range, zeros become
					// 1, min is capped at 3 and max at 4, and max is raised to min+1 when it is
					// not above min, before Utils.randomRange picks the count. Example: 0:9 gives
					// 1 and 4; 5:2 gives min 3, and since 3 >= 2, max becomes 4.
					if (countParam.contains(":")) {
						countParts = countParam.split(":");
					} else {
						countParts = new String[] { countParam };
					}

					if (countParts.length > 1) {
						int min = Integer.parseInt(countParts[0]);
						int max = Integer.parseInt(countParts[1]);
						if (min == 0) {
							min++;
						}
						if (max == 0) {
							max++;
						}
						if (min > 3) {
							min = 3;
						}
						if (max > 4) {
							max = 4;
						}
						if (min >= max) {
							max = min + 1;
						}
						flashCount = Utils.randomRange(min, max);
					} else {
						// A single number is used as given, without the range limits. With 0, the
						// first run of flashOnRunnable goes straight to the result. A non-numeric
						// value throws and ends in the outer catch.
						flashCount = Integer.parseInt(countParts[0]);
					}
					isCountParam = true;
				}

				requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				LinearLayout linearLayout = BuildViewHelper.createLinearLayout(this,
						LinearLayout.VERTICAL, Gravity.CENTER, Color.DKGRAY, null);

				TextView name = BuildViewHelper.createTextView(this, testNameText,
						Gravity.CENTER, 30, Color.WHITE);
				TextView testInstructions = BuildViewHelper.createTextView(this, testInstruction[0],
						Gravity.CENTER, 15, Color.WHITE);
				linearLayout.addView(name);
				linearLayout.addView(testInstructions);

				setContentView(linearLayout);

				boolean hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH);
				XLog.d("Camera flash light availability: " + hasFlash);
				// The light is blinked only when the system reports a flash feature, and never on
				// the GT-I9000 model. Otherwise the test is reported as cancelled.
				if (!Build.MODEL.equals("GT-I9000") && hasFlash) {

					// Runs after the last flash and asks the user to judge the result. The chosen
					// flash count is attached when it came from a parameter.
					timeoutRunnable = new Runnable() {
						@Override
						public void run() {
							resultTest.setResult(ReturnCodes.CODE_RESULT_ASK_USER);
							if (isCountParam) {
								resultTest.addValue(new Value("flash_count", "int",
										String.valueOf(flashCount)));
							}
							finishAndSendResult(resultTest);
						}
					};

					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						postDelay = 0;
					}

					flashOnRunnable = new Runnable() {
						@Override
						public void run() {
							// count is checked before it is incremented, so exactly flashCount
							// flashes happen. With flashCount 2, the third run posts
							// timeoutRunnable instead of flashing.
							if (count >= flashCount) {
								handler.post(timeoutRunnable);
							} else {
								count++;

								// Amber uses its own FlashMode call. Otherwise Android M and later
								// switch the torch through the activity, and older versions
								// through the camera field.
								if (isAmber) {
									FlashMode.turnOnOrOffFlashCameraAmber(Camera.Parameters.FLASH_MODE_TORCH, true);
								} else {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										FlashMode.turnOnOrOffFlashCamera(activity, true);
									} else {
										FlashMode.turnOnOrOffFlashCamera(camera, Camera.Parameters.FLASH_MODE_TORCH, true);
									}
								}

								// Each on step and each off step lasts half the timeout divided by
								// the flash count, so all steps add up to the whole timeout.
								// Example: 10 s and 2 flashes give 10*500/2 = 2500 ms, so on 2.5
								// s, off 2.5 s, twice, for 10 s. Integer division truncates, so 3
								// flashes give 1666 ms.
								postDelay = (timeout * 500) / flashCount;

								// A new off runnable is made for each flash. The field holds the
								// latest one so onPause can remove it.
								flashOffRunnable = new Runnable() {
									@Override
									public void run() {
										if (isAmber) {
											FlashMode.turnOnOrOffFlashCameraAmber(Camera.Parameters.FLASH_MODE_OFF, false);
										} else {
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
												FlashMode.turnOnOrOffFlashCamera(activity, false);
											} else {
												FlashMode.turnOnOrOffFlashCamera(camera, Camera.Parameters.FLASH_MODE_OFF,
														false);
											}
										}
										handler.postDelayed(flashOnRunnable, postDelay);
									}
								};
								handler.postDelayed(flashOffRunnable, postDelay);
							}
						}
					};
					// postDelay is still 0 here, so the first flash starts right away.
					handler.postDelayed(flashOnRunnable, postDelay);
				} else {
					XLog.d("No flash available, finishing...");
					ResultHelper.sendResponse(this, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_CAMERA_FLASH_NOT_AVAILABLE, null, null);
				}
			} else {
				XLog.d("No parameters passed to CameraFlash test. Bundle is null.");
			}
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
	}

	private void runCameraPhotoTest(boolean isActiveCameraFront) {

		if (isActiveCameraFront) {
			typeCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
		} else {
			typeCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
		}

		try {
			if (bundle != null) {
				XLog.d("Bundle content: " + bundle);

				if (bundle.containsKey("timeout")) {
					timeout = (int) bundle.getDouble("timeout");
					XLog.d("CameraFront timeout param passed: " + timeout);
				} else {
					timeout = Default.CAMERA_REAR_FRONT_TIMEOUT;
					XLog.d("Using default timeoutCameraPhoto: " + timeout);
				}
			} else {
				XLog.d("No parameters passed to CameraFront test. Bundle is null.");
			}

			// Only the back camera continues. A front photo request is reported as cancelled with
			// REASON_CAMERA_FRONT_NOT_AVAILABLE before any camera is searched.
			if (typeCamera != Camera.CameraInfo.CAMERA_FACING_BACK) { // back
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_CANCELLED, ReturnCodes.REASON_CAMERA_FRONT_NOT_AVAILABLE, null, null);
			} else {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				int cameraId = 0;
				boolean isCameraFound = false;
				// The first camera whose facing matches typeCamera is used. With zero cameras or
				// no match, the test fails with code 410.
				int numberOfCameras = Camera.getNumberOfCameras();
				XLog.d("**Number of detected cameras: " + numberOfCameras);
	
				if (numberOfCameras > 0) {
					for (int i = 0; i < numberOfCameras; i++) {
						Camera.getCameraInfo(i, cameraInfo);
						if (cameraInfo.facing == typeCamera) {
							cameraId = i;
							isCameraFound = true;
							break;
						}
					}
				}
	
				if (isCameraFound) {
					try {
						requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
						try {
							// Camera.open throws a RuntimeException when the camera cannot be
							// opened, which ends the activity here before any layout is built.
							camera = Camera.open(cameraId);
							if (!isActiveCameraFront) {
								Camera.Parameters cameraParameters = camera.getParameters();
								// Continuous picture focus is set only for the rear camera, and
								// only when it is listed as supported.
								if (cameraParameters.getSupportedFocusModes().contains(
										Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
									   cameraParameters
			                                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
									camera.setParameters(cameraParameters);
								}
							}
	
						} catch (RuntimeException ex) {
							ex.printStackTrace();
							XLog.d("Exception opening front camera: " + ex.getMessage());
							Helper.finishAndReportException(this, ex);
							return;
						}
						XLog.d("Front Camera opened");
	
						Toast.makeText(getApplicationContext(),LocalizedStrings.getString(language, "CAMERA_FRONT_INSTRUCTION"), Toast.LENGTH_LONG).show();
	
						// Create new surface view...
						PhotoCameraView cameraPreview = new PhotoCameraView(context, this, camera,
								typeCamera);
						// Set up a FrameLayout to host the preview and also responds to taps
						FrameLayout preview = new FrameLayout(this);
						preview.addView(cameraPreview);
						// A tap anywhere on the preview takes a picture. The fourth argument of
						// takePicture is the JPEG callback, so onCameraPictureTaken receives
						// compressed image data. If the call throws, the test fails with code 402.
						preview.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									camera.takePicture(null, null, null, onCameraPictureTaken);
									Toast.makeText(getApplicationContext(),
											LocalizedStrings
													.getString(language, "CAMERA_FRONT_INSTRUCTION2"),
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 402, null, null);
								}
							}
						});
	
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 10);
						mainLayout = BuildViewHelper.createRelativeLayout(this, Gravity.CENTER,
								Color.BLACK, null);
	
						mainLayout.addView(preview, lp);
	
						setContentView(mainLayout);
	
						// If no picture is shown within timeout seconds, the test fails with
						// REASON_TIMEOUT. The picture callback cancels this timer.
						timeoutRunnable = new Runnable() {
							public void run() {
								XLog.d("Delay of " + timeout+ " passed. Running finishAndSendResult()");
								ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
							}
						};
						handler.postDelayed(timeoutRunnable, (timeout * 1000));
	
					} catch (Exception e) {
						XLog.d("Camera couldn't be opened");
						// Removes any pending timer before reporting that the camera could not be
						// opened.
						if (handler != null && timeoutRunnable != null) {
							handler.removeCallbacks(timeoutRunnable); // Kill the timer
						}
						ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_CAMERA_NOT_OPENED, null, null);
					}
				} else {
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, 410, null, null);
				}
			}
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			// The timer is removed first so that it cannot send a second result after the
			// exception report.
			cancelTimeout();
			Helper.finishAndReportException(this, e);
		}
	}

	/**
	 * Shows the captured photo, rotated, in place of the camera preview.
	 */
	private Camera.PictureCallback onCameraPictureTaken = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			Bitmap rotatedBitmap = null;

			// A null data array is ignored and the screen stays as it is.
			if (data != null) {
				try {

					XLog.d("============ Front camera image stats =============");
					XLog.d("data length: " + data.length);

					// ARGB_8888 decodes at full colour depth. inPurgeable and inInputShareable
					// only take effect on older Android versions.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length, options);
					XLog.d("Original: " + photo.getWidth() + " x " + photo.getHeight());
					Matrix matrix = new Matrix();
					// For the front camera test, a horizontal mirror is applied before the
					// rotation, except on devices whose name contains saga.
					if (testName.equals(TestNameEnum.CAMERA_FRONT.getTestName())) {
						if (!Build.DEVICE.contains("saga")) {
							XLog.d("Device saga: upside down fix...");
							matrix.preScale(-1.0f, 1.0f);
						}
					}

					// The image is turned 90 degrees, or 270 for the front camera on the Nexus 6P.
					// Either quarter turn swaps width and height, so 4000 x 3000 becomes 3000 x
					// 4000.
					if (Build.MODEL.equals("Nexus 6P") && (typeCamera == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
						matrix.postRotate(270);
					} else {
						matrix.postRotate(+90);
					}

					// The whole source bitmap is transformed, with filtering on to smooth the
					// scaled pixels.
					rotatedBitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(),
							photo.getHeight(), matrix, true);

					XLog.d("Rotated: " + rotatedBitmap.getWidth() + " x " + rotatedBitmap.getHeight());

					ImageView imageView = new ImageView(CameraActivityTest.this);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					imageView.setImageBitmap(rotatedBitmap);

					// The preview is replaced by the captured image. pictureCaptured then lets a
					// back press report success (3) rather than 103, and the timeout no longer runs.
					mainLayout.removeAllViews();
					mainLayout.addView(imageView);
					pictureCaptured = true;
					cancelTimeout();

				} catch (Exception e) {
					XLog.d("Exception: " + e.getMessage());
					e.printStackTrace();
					// decodeByteArray returns null for data it cannot decode. The following width
					// call then throws, and the activity ends here with the exception reported.
					Helper.finishAndReportException(CameraActivityTest.this, e);
				}
			}
		}
	};

	/**
	 * Front camera video test; not implemented, always reports an exception.
	 */
	@Deprecated
	private void runCameraFrontVideoTest() {

		try {
			String msg = "Test not implemented yet!";
			throw new Exception(msg);
		} catch (Exception e) {
			XLog.d("Exception: " + e);
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
	}


	private void runCameraHomeDisplayTest() {
		// Shows a title and an instruction, then waits. Leaving the app and returning triggers
		// onRestart, which reports the result, and staying past the timeout fails the test.
		testNameText = LocalizedStrings.getString(language, "CAMERA_HOME_DISPLAY_TEST_NAME");
		testInstruction = new String[1];
		testInstruction[0] = LocalizedStrings.getString(language,
				"CAMERA_HOME_DISPLAY_INSTRUCTION");

		// Set before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			if (bundle != null) {
				XLog.d("Bundle content: " + bundle);

				if (bundle.containsKey("timeout")) {
					timeout = (int) bundle.getDouble("timeout");
					XLog.d("CameraHomeDisplay timeout param passed: " + timeout);
				} else {
					timeout = Default.CAMERA_HOME_DISPLAY_TIMEOUT;
					XLog.d("Using default timeout: " + timeout);
				}

				// Optional: overrides the test name
				if (bundle.containsKey("testTitle")) {
					testNameText = bundle.getString("testTitle");
				}

				// Optional: overrides the instruction
				if (bundle.containsKey("testInstruction")) {
					testInstruction[0] = bundle.getString("testInstruction");
				}
			} else {
				XLog.d("No parameters passed to CameraHomeDisplay test. Bundle is null.");
			}

			LinearLayout linearLayout = BuildViewHelper.createLinearLayout(this,
					LinearLayout.VERTICAL, Gravity.CENTER_VERTICAL, Color.DKGRAY,
					new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			TextView name = BuildViewHelper.createTextView(this, testNameText,
					Gravity.CENTER, 30, Color.WHITE);
			TextView[] testInstructions = new TextView[1];
			testInstructions[0] = BuildViewHelper.createTextView(this, testInstruction[0],
					Gravity.CENTER, 15, Color.WHITE);

			linearLayout.addView(name);
			linearLayout.addView(testInstructions[0]);

			setContentView(linearLayout);

			timeoutRunnable = new Runnable() {
				public void run() {
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_TIMEOUT, null, null);
				}
			};
			// The timeout is in seconds, so 30 gives a 30000 ms delay before the failure result.
			handler.postDelayed(timeoutRunnable, (timeout * 1000));
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
	}

	/**
	 * Does nothing when there is no handler or timer yet, so it can be called from any path.
	 */
	private void cancelTimeout() {
		if (handler != null && timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable); // Kill the timer
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		XLog.d(this, "[LIFECYCLE] onPause()");

		try {
			// Only the plain flash test is handled here. Pausing removes both blink runnables and
			// clears handler so the loop stops, and on M and later the torch is also switched off.
			if (testName.equals(TestNameEnum.CAMERA_FLASH.getTestName())) {
				if (handler != null) {
					handler.removeCallbacks(flashOffRunnable);
					handler.removeCallbacks(flashOnRunnable);
					handler = null;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						FlashMode.turnOnOrOffFlashCamera(activity, false);
					}
				}
			}

			if (testName.equals(TestNameEnum.CAMERA_FRONT.getTestName())) {
			}

			if (testName.equals(TestNameEnum.CAMERA_REAR.getTestName())) {
			}

			// For the rear video test, pausing after a video was captured reports the result for
			// the user to judge.
			if (testName.equals(TestNameEnum.CAMERA_REAR_VIDEO.getTestName())) {
				if (videoCaptured) {
					ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
				}
			}
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The home display test is answered by leaving and returning. The restart cancels the
		// timeout and asks the user to confirm.
		if (testName.equals(TestNameEnum.CAMERA_HOME_DISPLAY.getTestName())) {
			cancelTimeout();
			ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
		}
	}

	/**
	 * Use this method to release hardware resources.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the camera lets it be opened again. The field is cleared so a later release is
		// not attempted twice.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		// Removes the recorded video file whenever the video test set a path.
		if (mediaFile != null) {
			FileUtils.deleteFile(context, mediaFile.getAbsolutePath());
		}

		try {

			// The flag skips unregistering when processBackKeyPressed has already done it.
			if (commandReceiver != null && commandReceiverRegistered) {
				unregisterReceiver(commandReceiver);
				commandReceiverRegistered = false;
			}

		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		try {
			processBackKeyPressed();
		} catch (Exception e) {
			XLog.d("Exception: " + e.getMessage());
			e.printStackTrace();
			Helper.finishAndReportException(this, e);
		}
	}

	/**
	 * The back key ends the test. The receiver is unregistered and the timer is stopped first, so
	 * the timer cannot fire after this result, and then the result is chosen by test name.
	 */
	public void processBackKeyPressed() {
		if (commandReceiver != null && commandReceiverRegistered) {
			context.unregisterReceiver(commandReceiver);
			commandReceiverRegistered = false;
		}

		if (handler != null && timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable); // Kill the timer
		}

		// The photo tests go to the user for judgment only when a picture was shown. Otherwise the
		// back key counts as a failure.
		if (testName.equals(TestNameEnum.CAMERA_REAR.getTestName())) {
			if (pictureCaptured) {
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
			} else {
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
			}
		} else if (testName.equals(TestNameEnum.CAMERA_FRONT.getTestName())) {
			if (pictureCaptured) {
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
			} else {
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
			}

		} else if (testName.equals(TestNameEnum.CAMERA_FRONT_VIDEO.getTestName())) {
			if (videoCaptured)
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
			else
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
		} else if (testName.equals(TestNameEnum.CAMERA_REAR_VIDEO.getTestName())) {
			// A recorder that is still set is treated as a recording under way and reported as too
			// short. Null is taken as a finished recording.
			if (recorder != null) {
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_VIDEO_TOO_SHORT, null, null);
			} else {
				ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_ASK_USER, null, null, null);
			}
		} else {
			ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_BACK_KEY_PRESSED, null, null);
		}

	}

	/**
	 * These two setters are the only places in this class where recorder and videoCaptured change.
	 * processBackKeyPressed and onPause read the values.
	 */
	public void setRecorder(MediaRecorder recorder) {
		this.recorder = recorder;
	}

	public void setVideoCaptured(boolean videoCaptured) {
		this.videoCaptured = videoCaptured;
	}
}
