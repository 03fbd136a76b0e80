/*
 * Checks the camera tests and FlashMode. Each case first runs the start program's cameras verb.
 * Flash tests start a list with a count param, wait, then answer, and the picture test takes a
 * photo through the "picture" verb. FlashMode is also called directly to check that it toggles the
 * torch through CameraManager, or the flash mode and preview through the legacy Camera. Some cases
 * end by opening a camera and releasing it, as the check that the flash code left it free.
 */
package com.norrotor.healthcheck.activity.tests.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;

import com.norrotor.healthcheck.activity.tests.DeviceJob;
import com.norrotor.healthcheck.activity.tests.camera.flash.FlashMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTestTest {

  @Test
  public void flashLitAsManyTimesAsTheUserCounts() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("cameras back,front flash");
    job.start("CAMERA_FLASH", "count:text=2");
    // 6500 ms let the two flashes of count 2 happen before the question, whose answer "2 flashes"
    // matches.
    job.host.advance(6500);
    job.answer("2 flashes");
    assertEquals("CAMERA_FLASH 0", job.results());
  }

  /** The picture is looked at past the timeout: taking it ended the wait. */
  @Test
  public void rearCameraPictureTakenAndJudgedGood() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("cameras back,front flash");
    job.start("CAMERA_REAR", "timeout:double=5");
    // Taking the picture after 500 ms ends the wait, so the 6000 ms that follow, past the 5 s
    // timeout, do not fail the test.
    job.host.advance(500);
    assertTrue(job.device("picture").startsWith("picture taken"));
    job.host.advance(6000);
    // Back leaves the picture view, and the question answered next follows.
    job.host.top().onBackPressed();
    job.host.settle();
    job.answer("YES");
    assertEquals("CAMERA_REAR 0", job.results());
  }

  @Test
  public void flashModesTurnTheTorchOrThePreviewOnAndOff() throws Exception {
    new DeviceJob().device("cameras back flash");
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    // With an Activity, FlashMode sets the torch of camera "0" through CameraManager and clears it
    // on false.
    FlashMode.turnOnOrOffFlashCamera(activity, true);
    assertTrue(shadowOf(manager).getTorchMode("0"));
    FlashMode.turnOnOrOffFlashCamera(activity, false);
    assertFalse(shadowOf(manager).getTorchMode("0"));

    Camera camera = Camera.open(0);
    // With a Camera, torch mode is set in its parameters and the preview runs; turning off stops
    // the preview.
    FlashMode.turnOnOrOffFlashCamera(camera, Camera.Parameters.FLASH_MODE_TORCH, true);
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
    assertTrue(shadowOf(camera).isPreviewing());
    FlashMode.turnOnOrOffFlashCamera(camera, Camera.Parameters.FLASH_MODE_OFF, false);
    assertFalse(shadowOf(camera).isPreviewing());
  }

  @Test
  public void amberFlashLitTwiceLeavesCameraZeroFree() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("cameras back,front flash");
    job.start("CAMERA_FLASH_AMBER", "count:text=2");
    job.host.advance(6500);
    job.answer("YES");
    assertEquals("CAMERA_FLASH_AMBER 0", job.results());
    // Opening camera 0 and releasing it after the run is the check that the amber flash left it
    // free.
    Camera.open(0).release();
  }

  @Test
  public void frontFlashLeavesTheFrontCameraFree() throws Exception {
    new DeviceJob().device("cameras back,front flash");
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FlashMode.turnOnOrOffFlashCameraFront(activity, true);
    assertTrue(shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0"));
    // Opening camera 1 and releasing it after the front flash is the check that it was left free.
    Camera.open(1).release();
  }
}
