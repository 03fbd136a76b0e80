package com.norrotor.start.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norrotor.start.DeviceCommands;
import com.norrotor.start.Host;
import com.norrotor.start.Views;
import com.samsung.android.sdk.gesture.Sgesture;
import com.samsung.android.sdk.gesture.SgestureHand;
import com.samsung.spen.lib.input.SPenEventLibrary;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;

/**
 * The display and sensors families' device: its sensors and their events, a Samsung maker and
 * model, the Samsung air gesture feature and its gestures, the S Pen slot and a hovering pen.
 */
public class ScreenSensorCommands implements DeviceCommands {

  /**
   * Insertion order is kept so that help lists the names in this order. Each name maps to the
   * Sensor type constant that add, remove and events use.
   */
  private static final Map<String, Integer> SENSORS = new LinkedHashMap<>();

  static {
    SENSORS.put("proximity", Sensor.TYPE_PROXIMITY);
    SENSORS.put("light", Sensor.TYPE_LIGHT);
    SENSORS.put("pressure", Sensor.TYPE_PRESSURE);
    SENSORS.put("humidity", Sensor.TYPE_RELATIVE_HUMIDITY);
    SENSORS.put("temperature", Sensor.TYPE_AMBIENT_TEMPERATURE);
    SENSORS.put("magnetic", Sensor.TYPE_MAGNETIC_FIELD);
    SENSORS.put("gravity", Sensor.TYPE_GRAVITY);
    SENSORS.put("orientation", Sensor.TYPE_ORIENTATION);
    SENSORS.put("gyroscope", Sensor.TYPE_GYROSCOPE);
    SENSORS.put("accelerometer", Sensor.TYPE_ACCELEROMETER);
  }

  @Override
  public boolean run(Host host, String verb, String[] args, PrintStream out) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    switch (verb) {
      case "help":
        out.println("  sensor add|remove NAME...  make sensors present or absent (" + String.join(" ", SENSORS.keySet()) + ")");
        out.println("  sensor NAME V [V V] [accuracy=N] [times=N]   an event with those values to its listeners (N times)");
        out.println("  samsung [MODEL]         the device is a Samsung of that model (default SM-N9005, a Note)");
        out.println("  gesture on|off          the Samsung air gesture feature present or absent");
        out.println("  gesture ANGLE... [type=N]   air gestures (hand moving at ANGLE degrees: 0 down, 90 right, 180 up, 270 left)");
        out.println("  pen in|out              S Pen put in or taken out of its slot (sticky " + SPenEventLibrary.ACTION + ")");
        out.println("  hover X,Y [X,Y...]      a stylus hovering over those pixels one after another");
        // Help returns false like an unknown verb, so it is not taken as handled here.
        return false;
      case "sensor":
        sensor(app, args, out);
        host.settle();
        return true;
      case "samsung":
        String model = args.length > 0 ? args[0] : "SM-N9005";
        // Only the Build fields change, and nothing is notified, so unlike the other verbs there
        // is nothing to settle.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel(model);
        out.println("device: samsung " + model);
        return true;
      case "gesture":
        gesture(host, app, args, out);
        return true;
      case "pen":
        // Anything but "in", including no argument, means taken out.
        boolean in = args.length > 0 && args[0].equals("in");
        // The broadcast is sticky, so a receiver registered later still gets the last slot state.
        app.sendStickyBroadcast(new Intent(SPenEventLibrary.ACTION).putExtra(SPenEventLibrary.EXTRA_INSERTED, in));
        host.settle();
        out.println("S Pen " + (in ? "in its slot" : "taken out"));
        return true;
      case "hover":
        hover(host, args, out);
        return true;
      default:
        return false;
    }
  }

  private static void sensor(Application app, String[] args, PrintStream out) {
    SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    if (args.length == 0) {
      out.println("usage: sensor add|remove NAME... | sensor NAME V [V V] [accuracy=N] [times=N]");
      return;
    }
    if (args[0].equals("add") || args[0].equals("remove")) {
      // An unknown name is reported and skipped, and the names after it are still handled.
      for (String name : Arrays.copyOfRange(args, 1, args.length)) {
        Integer type = SENSORS.get(name);
        if (type == null) {
          out.println("no sensor named " + name);
          continue;
        }
        Sensor present = manager.getDefaultSensor(type);
        // A sensor is added only when absent and removed only when present, so repeating a verb
        // changes nothing. The message is printed either way.
        if (args[0].equals("add") && present == null) {
          shadowOf(manager).addSensor(SensorBuilder.newBuilder().setType(type).setName(name + " sensor").build());
        } else if (args[0].equals("remove") && present != null) {
          shadowOf(manager).removeSensor(present);
        }
        out.println("sensor " + name + (args[0].equals("add") ? " present" : " absent"));
      }
      return;
    }
    Integer type = SENSORS.get(args[0]);
    // An unknown name and a known but absent sensor both end here with null. The message tells the
    // two apart.
    Sensor sensor = type == null ? null : manager.getDefaultSensor(type);
    if (sensor == null) {
      out.println(type == null ? "no sensor named " + args[0] : "no " + args[0] + " sensor (sensor add " + args[0] + ")");
      return;
    }
    int accuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
    int times = 1;
    List<Float> values = new ArrayList<>();
    // Options are taken by prefix anywhere after the name. Every other argument must parse as a
    // float, or this throws NumberFormatException.
    for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
      if (arg.startsWith("accuracy=")) {
        accuracy = Integer.parseInt(arg.substring(9));
      } else if (arg.startsWith("times=")) {
        times = Integer.parseInt(arg.substring(6));
      } else {
        values.add(Float.parseFloat(arg));
      }
    }
    // Every sensor the app reads gives at least three values; the missing ones are 0.
    float[] v = new float[Math.max(3, values.size())];
    // For example, "sensor light 120" gives [120.0, 0.0, 0.0], and four values stay four.
    for (int i = 0; i < values.size(); i++) {
      v[i] = values.get(i);
    }
    int listeners = 0;
    // With times=0 no event is sent and 0 listeners are reported.
    for (int i = 0; i < times; i++) {
      // The count is redone each round, so the printed count is that of the last round.
      listeners = 0;
      for (android.hardware.SensorEventListener listener : shadowOf(manager).getListeners()) {
        if (shadowOf(manager).hasListener(listener, sensor)) {
          listeners++;
        }
      }
      // Each event gets its own copy of the values, so a listener that keeps or changes its array
      // does not alter the next event.
      shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(v.clone())
          .setAccuracy(accuracy).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
    }
    out.println("sensor " + args[0] + " " + Arrays.toString(v) + " accuracy " + accuracy
        + (times > 1 ? " x" + times : "") + " to " + listeners + (listeners == 1 ? " listener" : " listeners"));
  }

  private static void gesture(Host host, Application app, String[] args, PrintStream out) {
    if (args.length > 0 && (args[0].equals("on") || args[0].equals("off"))) {
      boolean on = args[0].equals("on");
      shadowOf(app.getPackageManager()).setSystemFeature(Sgesture.FEATURE, on);
      out.println("air gesture feature " + (on ? "present" : "absent"));
      return;
    }
    int type = 0;
    List<Integer> angles = new ArrayList<>();
    for (String arg : args) {
      if (arg.startsWith("type=")) {
        type = Integer.parseInt(arg.substring(5));
      } else {
        angles.add(Integer.parseInt(arg));
      }
    }
    for (int angle : angles) {
      app.sendBroadcast(new Intent(SgestureHand.ACTION).putExtra("type", type).putExtra("angle", angle));
      host.settle();
      out.println("air gesture type " + type + " at " + angle + " degrees");
    }
  }

  private static void hover(Host host, String[] args, PrintStream out) {
    Activity top = host.top();
    if (top == null || args.length == 0) {
      out.println(top == null ? "no activity on screen" : "usage: hover X,Y [X,Y...]");
      return;
    }
    long downTime = SystemClock.uptimeMillis();
    for (int i = 0; i <= args.length; i++) {
      String[] xy = args[Math.min(i, args.length - 1)].split(",");
      int action = i == 0 ? MotionEvent.ACTION_HOVER_ENTER
          : i == args.length ? MotionEvent.ACTION_HOVER_EXIT : MotionEvent.ACTION_HOVER_MOVE;
      MotionEvent event = Views.motion(downTime, SystemClock.uptimeMillis(), action,
          new float[][] {{Float.parseFloat(xy[0]), Float.parseFloat(xy[1])}}, MotionEvent.TOOL_TYPE_STYLUS);
      top.dispatchGenericMotionEvent(event);
      event.recycle();
    }
    host.settle();
    out.println("stylus hovered over " + args.length + (args.length == 1 ? " point" : " points") + " on "
        + top.getClass().getSimpleName());
  }
}
