package com.norrotor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.util.TypedValue;

import com.norrotor.start.device.ShadowCameraInUse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the device puts out, read from Robolectric's shadows: the vibrator, the sounds that play,
 * the camera flash, the legacy cameras held open, the keypad backlight (a full wake lock), the
 * notification LED and the SMS the app sends. {@link #changes} tells what changed since its last call.
 */
public final class Outputs {

  /**
   * Every player created since this was constructed; players are never removed.
   */
  private final List<MediaPlayer> players = new ArrayList<>();
  /**
   * The last value told for each key (a name or a player), where "" means off.
   */
  private final Map<Object, String> last = new HashMap<>();
  private ShadowSmsManager.TextSmsParams lastSms;

  Outputs() {
    Map<Long, String> files = rawFiles();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    // Maps a raw file's offset to its resource path, so a sound is named by its file. Unknown
    // offsets read as "fd at offset".
    DataSource.setFileDescriptorTransform((fd, offset) -> files.getOrDefault(offset, fd + " at " + offset));
  }

  List<String> changes() {
    Context app = RuntimeEnvironment.getApplication();
    List<String> changed = new ArrayList<>();
    ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    // A one-shot vibration is shown as a one-element pattern holding its milliseconds.
    long[] pattern = vibrator.getPattern() != null ? vibrator.getPattern() : new long[] {vibrator.getMilliseconds()};
    note(changed, "vibrator", !vibrator.isVibrating() ? ""
        : pattern.length == 1 ? "vibrator on: " + pattern[0] + " ms"
        : "vibrator on: pattern " + Arrays.toString(pattern) + " ms (off, on, ...): " + buzzes(pattern) + " vibration(s)",
        "vibrator off");
    for (MediaPlayer player : players) {
      ShadowMediaPlayer shadow = shadowOf(player);
      String name = shadow.getDataSource() == null ? "?"
          : ReflectionHelpers.getField(shadow.getDataSource(), "dataSource");
      note(changed, player, shadow.getState() == ShadowMediaPlayer.State.STARTED ? "sound started: " + name : "",
          "sound stopped: " + name);
    }
    String flash = flash();
    note(changed, "flash", flash.isEmpty() ? "" : "camera flash on (" + flash + ")", "camera flash off");
    String open = ShadowCameraInUse.openIds();
    note(changed, "camera", open.isEmpty() ? "" : "camera open: " + open, "no camera open (released)");
    PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
    boolean full = lock != null && lock.isHeld()
        && (ReflectionHelpers.<Integer>getField(lock, "mFlags") & 0xffff) == PowerManager.FULL_WAKE_LOCK;
    note(changed, "backlight", full ? "keypad backlight on (full wake lock held)" : "", "keypad backlight off");
    String led = "";
    // With several notifications, the last one with lights shown wins.
    for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
      // Alpha is dropped, so 0xFFFF0000 gives "notification LED red #FF0000".
      int rgb = n.ledARGB & 0xFFFFFF;
      // 0 ms on and 0 ms off leaves the LED off, as Notification.Builder.setLights says.
      led = (n.flags & Notification.FLAG_SHOW_LIGHTS) == 0 || n.ledOnMS == 0 && n.ledOffMS == 0 ? led
          : "notification LED " + (rgb == 0xFF0000 ? "red"
          : rgb == 0x00FF00 ? "green" : rgb == 0x0000FF ? "blue" : "") + String.format(" #%06X", rgb);
    }
    note(changed, "led", led, "notification LED off");
    ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    // Compared by identity: one send is told once, and a new send of the same text is told again.
    if (sms != null && sms != lastSms) {
      lastSms = sms;
      changed.add("SMS sent to " + sms.getDestinationAddress() + ": \"" + sms.getText() + "\"");
    }
    return changed;
  }

  /**
   * The on times sit at odd indices; only those above 0 count. For example, [0, 200, 100, 0, 100,
   * 300] gives 2.
   */
  private static int buzzes(long[] pattern) {
    int count = 0;
    for (int i = 1; i < pattern.length; i += 2) {
      count += pattern[i] > 0 ? 1 : 0;
    }
    return count;
  }

  /** Adds value when it differs from the last one for key ("" is off, told as offText). */
  private void note(List<String> changed, Object key, String value, String offText) {
    // Only a change is told, so a steady state adds nothing on later calls.
    if (!value.equals(last.getOrDefault(key, ""))) {
      changed.add(value.isEmpty() ? offText : value);
      last.put(key, value);
    }
  }

  /** The lit flash: camera2's torch or a legacy camera's torch flash mode, "" when none. */
  public static String flash() {
    CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
    try {
      for (String id : manager.getCameraIdList()) {
        if (shadowOf(manager).getTorchMode(id)) {
          return "torch of camera " + id;
        }
      }
    } catch (CameraAccessException | RuntimeException neverSet) {
      // no torch was ever set (the shadow's unset torch mode is null)
    }
    // ShadowCamera's static map of parameters by camera id covers the legacy cameras.
    Map<Integer, Camera.Parameters> legacy = ReflectionHelpers.getStaticField(ShadowCamera.class, "cameraParameters");
    for (Map.Entry<Integer, Camera.Parameters> camera : legacy.entrySet()) {
      if (Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getValue().getFlashMode())) {
        return "flash mode torch of camera " + camera.getKey();
      }
    }
    return "";
  }

  /** The app's sound files (res/raw/high.wav) by their offset in the package, where a player reads them. */
  private static Map<Long, String> rawFiles() {
    Map<Long, String> files = new HashMap<>();
    Resources res = RuntimeEnvironment.getApplication().getResources();
    try {
      for (Field field : Class.forName(RuntimeEnvironment.getApplication().getPackageName() + ".R$raw").getFields()) {
        TypedValue value = new TypedValue();
        // Resolving references gives value.string as the file's path in the package.
        res.getValue(field.getInt(null), value, true);
        try {
          // left open: closing its descriptor fails under Robolectric on this JDK
          files.put(res.openRawResourceFd(field.getInt(null)).getStartOffset(), value.string.toString());
        } catch (RuntimeException compressed) {
          // not stored as a file of its own (an XML)
        }
      }
    } catch (ReflectiveOperationException e) {
      // the app has no raw resources
    }
    return files;
  }
}
