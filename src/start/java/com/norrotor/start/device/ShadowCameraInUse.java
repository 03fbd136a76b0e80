package com.norrotor.start.device;

import android.hardware.Camera;

import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's legacy camera, but one client at a time, as Android's camera service gives it:
 * open() of a camera that is open and not yet released throws. Registered in
 * robolectric.properties; the `cameras` verb starts with none open.
 */
@Implements(Camera.class)
public class ShadowCameraInUse extends ShadowCamera {

  /**
   * This map is static, so it is shared by every Camera. It is sorted by id so that openIds lists
   * ids in order.
   */
  private static final Map<Integer, Camera> OPEN = new TreeMap<>();

  @RealObject private Camera camera;
  private int cameraId;

  @Implementation
  protected static Camera open() {
    return open(0);
  }

  @Implementation
  protected static Camera open(int cameraId) {
    // A second open of the same id throws until that camera is released.
    if (OPEN.containsKey(cameraId)) {
      throw new RuntimeException("Fail to connect to camera service");
    }
    Camera camera = ShadowCamera.open(cameraId);
    ((ShadowCameraInUse) Shadow.extract(camera)).cameraId = cameraId;
    OPEN.put(cameraId, camera);
    return camera;
  }

  @Implementation
  @Override
  protected void release() {
    super.release();
    // An entry is removed only if it still maps to this camera. A Camera released after releaseAll
    // and a reopen does not free the new one.
    OPEN.remove(cameraId, camera);
  }

  /** The ids of the cameras open now, e.g. "0", "" when none. */
  public static String openIds() {
    // For example, "[0, 1]" becomes "0,1".
    return OPEN.keySet().toString().replaceAll("[\\[\\] ]", "");
  }

  /** No camera open (the device's cameras are given again). */
  public static void releaseAll() {
    // The cameras themselves are not released; their entries are only forgotten.
    OPEN.clear();
  }
}
