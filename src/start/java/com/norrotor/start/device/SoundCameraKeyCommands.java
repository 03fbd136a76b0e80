package com.norrotor.start.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.input.InputManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.norrotor.start.DeviceCommands;
import com.norrotor.start.Host;
import com.norrotor.start.Outputs;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Device input of the audio, camera and keypad tests: headset plug broadcasts, the sound files'
 * length, the cameras and their flash, a picture taken, the hardware keys, the home key.
 */
public class SoundCameraKeyCommands implements DeviceCommands {

  /**
   * Names are without the KEYCODE_ prefix, which keys() adds.
   */
  private static final String[] SIDE_KEYS = {"VOLUME_UP", "VOLUME_DOWN", "CAMERA", "BACK", "MENU", "APP_SWITCH"};

  /**
   * This is per instance: the default duration is set once for this command set.
   */
  private boolean mediaSet;

  @Override
  public boolean run(Host host, String verb, String[] args, PrintStream out) throws Exception {
    switch (verb) {
      case "help":
        out.println("  headset plug [mic]|unplug  headset plugged in (with a microphone) or removed: sticky ACTION_HEADSET_PLUG");
        out.println("  media MS                   every sound file and recording plays MS ms (default 3000, set at the first device verb)");
        out.println("  cameras back,front [flash] the device's cameras (legacy and camera2), video profiles, and a flash; again: replaces them");
        out.println("  flash                      is a camera's flash lit (camera2 torch or legacy torch flash mode)");
        out.println("  preview                    the camera preview surfaces on screen are created and sized, destroyed when their activity leaves the screen (as the display does)");
        out.println("  picture                    tap the camera preview and the camera delivers a JPEG");
        out.println("  keys sidekeys|qwerty|KEYCODE_NAME...  hardware keys the device has");
        out.println("  home [MS]                  home key: the app goes to the background, comes back after MS (default 1000)");
        return false;
      case "media":
        // No argument means 3000 ms.
        media(Integer.parseInt(args.length > 0 ? args[0] : "3000"), out);
        return true;
      default:
        break;
    }
    // Help and media have returned by now. Any other verb first gets the 3000 ms default, so media
    // lengths exist before the app plays anything.
    if (!mediaSet) {
      media(3000, out);
    }
    Context app = RuntimeEnvironment.getApplication();
    switch (verb) {
      case "headset":
        boolean plug = args.length > 0 && args[0].equals("plug");
        // A microphone counts only when the headset is plugged in.
        boolean mic = plug && args.length > 1 && args[1].equals("mic");
        Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG)
            .putExtra("state", plug ? 1 : 0).putExtra("name", "Headset").putExtra("microphone", mic ? 1 : 0);
        // The broadcast is sticky, so receivers registered later still get the last plug state.
        app.sendStickyBroadcast(intent);
        out.println("headset " + (plug ? "plugged in, microphone " + (mic ? "yes" : "no") : "removed"));
        return true;
      case "cameras":
        cameras(app, args, out);
        return true;
      case "flash":
        String lit = Outputs.flash();
        out.println(lit.isEmpty() ? "flash off" : "flash on (" + lit + ")");
        return true;
      case "preview":
        List<SurfaceView> created = new ArrayList<>();
        preview(host.top().getWindow().getDecorView(), out, created);
        if (created.isEmpty()) {
          out.println("no camera preview on screen");
        } else {
          destroyWhenStopped(host.top(), created, out);
        }
        host.settle();
        return true;
      case "picture":
        picture(host, out);
        return true;
      case "keys":
        keys(app, args, out);
        return true;
      case "home":
        home(host, args.length > 0 ? Long.parseLong(args[0]) : 1000, out);
        return true;
      default:
        return false;
    }
  }

  private void media(int ms, PrintStream out) {
    // Every data source gets the same duration and a preparation delay of 0.
    ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    mediaSet = true;
    out.println("sound files play " + ms + " ms");
  }

  private static void cameras(Context app, String[] args, PrintStream out) throws Exception {
    // Flash is only recognised as the second argument.
    boolean flash = args.length > 1 && args[1].equals("flash");
    CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    for (String id : manager.getCameraIdList()) {
      // The camera2 cameras, the legacy camera info and the open legacy cameras are all cleared,
      // so the new set fully replaces the old.
      shadowOf(manager).removeCamera(id); // given again: the new cameras replace the old
    }
    ShadowCamera.clearCameraInfo();
    ShadowCameraInUse.releaseAll();
    // args[0] is required. For example, "back,front" gives id 0 facing back and id 1 facing front,
    // in both APIs.
    String[] facings = args[0].split(",");
    for (int id = 0; id < facings.length; id++) {
      boolean front = facings[id].equals("front");
      Camera.CameraInfo info = new Camera.CameraInfo();
      info.facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
      info.orientation = 90;
      ShadowCamera.addCameraInfo(id, info);
      CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
      ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
      shadow.set(CameraCharacteristics.LENS_FACING,
          front ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK);
      // Only camera 0 has a flash.
      shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash && id == 0);
      shadowOf(manager).addCamera(String.valueOf(id), characteristics);
      // Every camera gets the same high-quality 1920x1080 H.264 MPEG-4 profile with AAC audio.
      CamcorderProfile profile = ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_HIGH,
          MediaRecorder.OutputFormat.MPEG_4, 30, 10000000, 1920, 1080, MediaRecorder.VideoEncoder.H264,
          128000, MediaRecorder.AudioEncoder.AAC, 48000, 2);
      ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH, profile);
    }
    PackageManager pm = app.getPackageManager();
    // The features come from the text: "back" anywhere in the list gives FEATURE_CAMERA.
    shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, args[0].contains("back"));
    shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, args[0].contains("front"));
    shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
    out.println("cameras " + args[0] + (flash ? ", flash on camera 0" : ", no flash"));
  }

  /** Robolectric creates no surfaces: give each shown SurfaceView its surface, as the display would. */
  private static void preview(View view, PrintStream out, List<SurfaceView> created) {
    // isShown requires every ancestor to be visible too, so hidden previews get no surface.
    if (view instanceof SurfaceView && view.isShown()) {
      created.add((SurfaceView) view);
      ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
      // The callbacks are copied so that one removing itself during the call does not break the
      // loop.
      for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
        callback.surfaceCreated(holder);
        // Every surface has the same portrait size, 1080x1920.
        callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
      }
      out.println("surface of " + view.getClass().getSimpleName() + " created, 1080x1920");
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        preview(((ViewGroup) view).getChildAt(i), out, created);
      }
    }
  }

  /** As the display does: the surfaces go when their activity leaves the screen (stops, or finishes). */
  private static void destroyWhenStopped(Activity owner, List<SurfaceView> views, PrintStream out) {
    // The callbacks are registered on the owner, so they fire only when that activity stops.
    owner.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityStopped(Activity activity) {
        for (SurfaceView view : views) {
          ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
          for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
          }
          out.println("surface of " + view.getClass().getSimpleName() + " destroyed: "
              + activity.getClass().getSimpleName() + " left the screen");
        }
        // The list is cleared so that a later stop does not destroy the same surfaces twice.
        views.clear();
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle state) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle state) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }

  /** The user taps the preview of the camera screen; the camera then delivers the JPEG it took. */
  private static void picture(Host host, PrintStream out) throws Exception {
    Activity top = host.top();
    View preview = clickable(top.getWindow().getDecorView());
    Camera camera = null;
    // Only fields declared on the activity's own class are searched. If there are several Camera
    // fields, the last one wins.
    for (Field field : top.getClass().getDeclaredFields()) {
      if (field.getType() == Camera.class) {
        field.setAccessible(true);
        camera = (Camera) field.get(top);
      }
    }
    if (preview == null || camera == null) {
      out.println("no camera preview on screen");
      return;
    }
    // The click is expected to make the app call takePicture, which stores the JPEG callback in
    // the camera's mJpegCallback field.
    preview.performClick();
    Camera.PictureCallback jpeg = ReflectionHelpers.getField(camera, "mJpegCallback");
    if (jpeg == null) {
      out.println("the camera was not asked for a picture");
      return;
    }
    // A blank 640x480 bitmap is compressed as a JPEG at quality 90.
    Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, data);
    jpeg.onPictureTaken(data.toByteArray(), camera);
    // The main looper is idled so that work the callback posted runs before the result is printed.
    shadowOf(Looper.getMainLooper()).idle();
    out.println("picture taken (640x480 JPEG, " + data.size() + " bytes)");
  }

  private static View clickable(View view) {
    // Plain Buttons are skipped so that the tap lands on the preview. The search is depth-first,
    // and the first match wins.
    if (view.hasOnClickListeners() && view.getClass() != android.widget.Button.class) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = clickable(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The keys the device's keyboard and buttons have (KeyCharacterMap.deviceHasKey). */
  private static void keys(Context app, String[] args, PrintStream out) {
    List<String> names = new ArrayList<>();
    for (String arg : args) {
      if (arg.equals("sidekeys")) {
        names.addAll(java.util.Arrays.asList(SIDE_KEYS));
      } else if (arg.equals("qwerty")) {
        for (char c = 'A'; c <= 'Z'; c++) {
          names.add(String.valueOf(c));
        }
        names.addAll(java.util.Arrays.asList("0", "4", "DEL", "ENTER", "ALT_LEFT", "SHIFT_LEFT", "SHIFT_RIGHT", "SPACE", "SYM"));
      } else {
        // "keycode_enter", "enter" and "ENTER" all become ENTER.
        names.add(arg.toUpperCase().replaceFirst("^KEYCODE_", ""));
      }
    }
    int[] codes = new int[names.size()];
    for (int i = 0; i < codes.length; i++) {
      codes[i] = KeyEvent.keyCodeFromString("KEYCODE_" + names.get(i));
    }
    ShadowInputManager input = Shadow.extract(app.getSystemService(InputManager.class));
    // device -1: the keys of all the device's input devices (KeyCharacterMap.deviceHasKey)
    ReflectionHelpers.callInstanceMethod(input, "addDeviceKeys",
        ClassParameter.from(int.class, -1), ClassParameter.from(int[].class, codes));
    out.println("device has keys " + String.join(" ", names));
  }

  /** Home key: the foreground activity is paused and stopped, and after ms restarted and resumed. */
  private static void home(Host host, long ms, PrintStream out) throws Exception {
    Activity top = host.toBackground();
    out.println("home: " + top.getClass().getSimpleName() + " in the background");
    host.advance(ms);
    // An activity that finished while in the background is not brought back.
    if (!top.isFinishing()) {
      host.toForeground();
      out.println("back to " + top.getClass().getSimpleName());
    }
    host.settle();
  }
}
