package com.norrotor.start.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norrotor.start.DeviceCommands;
import com.norrotor.start.Host;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Device state read by the battery, device info, general, SIM info, settings and memory tests:
 * the sticky battery broadcast and power plug, telephony, the HDMI plug, installed packages,
 * storage, RAM (through Robolectric's shadows) and the CPU usage that the device's top prints
 * (stubs/bin/top). Also makes the system settings screens the app opens for a result
 * ({@link SystemSettingsScreen}) resolvable, on its first call.
 */
public class DeviceStateCommands implements DeviceCommands {

  private static final String HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
  private static final List<String> SETTINGS_ACTIONS = Arrays.asList(
      Settings.ACTION_APPLICATION_SETTINGS, Settings.ACTION_DEVICE_INFO_SETTINGS,
      Settings.ACTION_BLUETOOTH_SETTINGS, Intent.ACTION_POWER_USAGE_SUMMARY);

  private static final List<String> HEALTH = Arrays.asList(
      "", "unknown", "good", "overheat", "dead", "overvoltage", "failure", "cold");
  private static final List<String> STATUS = Arrays.asList(
      "", "unknown", "charging", "discharging", "notcharging", "full");
  private static final List<String> SIM_STATE = Arrays.asList(
      "unknown", "absent", "pin", "puk", "locked", "ready");
  private static final String[] PLUGGED = {"none", "ac", "usb", "", "wireless"};

  private Application settingsIn;

  @Override
  public boolean run(Host host, String verb, String[] args, PrintStream out) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    registerSettingsScreen(app);
    switch (verb) {
      case "help":
        out.println("  battery [level=N] [scale=N] [voltage=MV] [temperature=C] [health=good|dead|overheat|overvoltage|cold|unknown|failure]");
        out.println("          [plugged=none|ac|usb|wireless] [status=charging|discharging|full|notcharging|unknown] [technology=TEXT]");
        out.println("                         the sticky battery broadcast (the others keep their value)");
        out.println("  power connected [ac|usb|wireless] | power disconnected   plug or unplug the charger");
        out.println("  telephony [state=ready|absent|pin|puk|locked|unknown] [state2=...] [slots=N] [operator=NAME]");
        out.println("      [network=NAME] [imei=N] [number=N] [serial=N] [roaming=yes|no]   SIM and network names (state2: second slot)");
        out.println("  hdmi plugged|unplugged  the HDMI plug broadcast");
        out.println("  app install PKG [label=TEXT] [system] | app remove PKG | app list   installed packages");
        out.println("  storage internal|default total=GB free=GB   /data (internal) or primary external storage (default)");
        out.println("  sdcard noslot|empty|inserted [total=GB free=GB]   external storage not mounted (no SD reader, as at the start),");
        out.println("                          mounted without a card, or with one of that size");
        out.println("  cpu user=% system=%     the CPU usage that the device's top prints (0 0 at the start)");
        out.println("  ram total=MB free=MB    memory as ActivityManager reports it");
        out.println("  settings                the system settings screens the app can open (back returns)");
        return false;
      case "battery":
        sendBattery(app, battery(app, args), out);
        return true;
      case "power":
        power(app, args, out);
        return true;
      case "telephony":
        telephony(app, args, out);
        return true;
      case "hdmi":
        boolean plugged = args.length > 0 && args[0].equals("plugged");
        app.sendStickyBroadcast(new Intent(HDMI_PLUGGED).putExtra("state", plugged));
        out.println("hdmi " + (plugged ? "plugged" : "unplugged") + " (sticky " + HDMI_PLUGGED + ", state=" + plugged + ")");
        return true;
      case "app":
        app(app, args, out);
        return true;
      case "storage":
        boolean internal = args.length == 0 || !args[0].equals("default");
        storage(args, internal ? Environment.getDataDirectory() : Environment.getExternalStorageDirectory(), out);
        return true;
      case "sdcard":
        String card = args.length > 0 ? args[0] : "";
        ShadowEnvironment.setExternalStorageState(card.equals("noslot") ? Environment.MEDIA_REMOVED : Environment.MEDIA_MOUNTED);
        ShadowContextWithSdCard.card = card.equals("inserted") ? ShadowEnvironment.addExternalDir("sdcard") : null;
        out.println("external storage " + Environment.getExternalStorageState() + ": "
            + (card.equals("noslot") ? "no SD reader" : ShadowContextWithSdCard.card == null ? "SD reader, no card" : "SD card"));
        if (ShadowContextWithSdCard.card != null) {
          storage(args, ShadowContextWithSdCard.card, out);
        }
        return true;
      case "cpu":
        Map<String, String> cpu = pairs(args, "user", "system");
        String figures = cpu.getOrDefault("user", "0") + " " + cpu.getOrDefault("system", "0");
        File top = new File(System.getenv("DEVICE_CPU"));
        top.deleteOnExit();
        Files.write(top.toPath(), figures.getBytes());
        out.println("cpu user " + figures.replace(" ", "%, system ") + "% (top)");
        return true;
      case "ram":
        Map<String, String> ram = pairs(args, "total", "free");
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = (long) (Double.parseDouble(ram.getOrDefault("total", "4096")) * (1 << 20));
        info.availMem = (long) (Double.parseDouble(ram.getOrDefault("free", "1024")) * (1 << 20));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        out.println("ram total " + (info.totalMem >> 20) + " MB, free " + (info.availMem >> 20) + " MB");
        return true;
      case "settings":
        out.println("system settings screen (back returns, cancelled) for " + SETTINGS_ACTIONS);
        return true;
      default:
        return false;
    }
  }

  /**
   * The Settings app's screens: the host starts only the app's own activities, so the stand-in
   * screen is registered in the app's package under the actions the app opens.
   */
  private void registerSettingsScreen(Application app) throws Exception {
    if (settingsIn == app) {
      return;
    }
    ComponentName screen = new ComponentName(app.getPackageName(), SystemSettingsScreen.class.getName());
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
    for (String action : SETTINGS_ACTIONS) {
      IntentFilter filter = new IntentFilter(action);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }
    settingsIn = app;
  }

  /** The current sticky battery broadcast with the given changes, or a plausible one to start. */
  private static Intent battery(Application app, String[] args) {
    Intent sticky = app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    Intent battery = sticky != null ? new Intent(sticky) : new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_VOLTAGE, 3800).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
        .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
        .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
        .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
        .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_PRESENT, true);
    Map<String, String> set = pairs(args, "level", "scale", "voltage", "temperature", "health", "plugged",
        "status", "technology");
    for (Map.Entry<String, String> e : set.entrySet()) {
      String v = e.getValue();
      switch (e.getKey()) {
        case "temperature":
          battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, (int) Math.round(Double.parseDouble(v) * 10));
          break;
        case "health":
          battery.putExtra(BatteryManager.EXTRA_HEALTH, named(HEALTH, v));
          break;
        case "plugged":
          battery.putExtra(BatteryManager.EXTRA_PLUGGED, named(Arrays.asList(PLUGGED), v));
          break;
        case "status":
          battery.putExtra(BatteryManager.EXTRA_STATUS, named(STATUS, v));
          break;
        case "technology":
          battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, v);
          break;
        default: // level, scale, voltage: the extra of that name
          battery.putExtra(e.getKey(), Integer.parseInt(v));
          break;
      }
    }
    return battery;
  }

  private static void sendBattery(Application app, Intent battery, PrintStream out) {
    app.sendStickyBroadcast(battery);
    int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    out.println("battery level=" + battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        + " scale=" + battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        + " voltage=" + battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
        + " temperature=" + battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
        + " health=" + name(HEALTH, battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 1))
        + " plugged=" + name(Arrays.asList(PLUGGED), plugged)
        + " status=" + name(STATUS, battery.getIntExtra(BatteryManager.EXTRA_STATUS, 1))
        + " technology=" + battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
  }

  private static void power(Application app, String[] args, PrintStream out) {
    boolean connected = args.length > 0 && args[0].equals("connected");
    String source = connected ? (args.length > 1 ? args[1] : "usb") : "none";
    sendBattery(app, battery(app, new String[] {"plugged=" + source,
        "status=" + (connected ? "charging" : "discharging")}), out);
    app.sendBroadcast(new Intent(connected ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
    out.println("power " + (connected ? "connected (" + source + ")" : "disconnected"));
  }

  private static void telephony(Application app, String[] args, PrintStream out) {
    TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    ShadowTelephonyManager shadow = shadowOf(tm);
    Map<String, String> set = pairs(args, "state", "state2", "slots", "operator", "network", "imei", "number",
        "serial", "roaming");
    for (Map.Entry<String, String> e : set.entrySet()) {
      String v = e.getValue();
      switch (e.getKey()) {
        case "state":
          shadow.setSimState(0, named(SIM_STATE, v));
          break;
        case "state2":
          shadow.setSimState(1, named(SIM_STATE, v));
          break;
        case "slots":
          shadow.setPhoneCount(Integer.parseInt(v));
          shadow.setActiveModemCount(Integer.parseInt(v));
          break;
        case "operator":
          shadow.setSimOperatorName(v);
          break;
        case "network":
          shadow.setNetworkOperatorName(v);
          break;
        case "imei":
          shadow.setDeviceId(v);
          shadow.setImei(v);
          break;
        case "number":
          shadow.setLine1Number(v);
          break;
        case "serial":
          shadow.setSimSerialNumber(v);
          break;
        default: // roaming
          shadow.setIsNetworkRoaming(Arrays.asList("yes", "on", "true", "1").contains(v));
          break;
      }
    }
    out.println("telephony slots=" + tm.getPhoneCount() + " state=" + name(SIM_STATE, tm.getSimState(0))
        + " state2=" + name(SIM_STATE, tm.getSimState(1)) + " operator=" + tm.getSimOperatorName()
        + " network=" + tm.getNetworkOperatorName() + " imei=" + tm.getDeviceId()
        + " number=" + tm.getLine1Number() + " serial=" + tm.getSimSerialNumber()
        + " roaming=" + (tm.isNetworkRoaming() ? "yes" : "no"));
  }

  private static void app(Application app, String[] args, PrintStream out) {
    PackageManager pm = app.getPackageManager();
    String what = args.length > 0 ? args[0] : "list";
    if (what.equals("install") && args.length > 1) {
      Map<String, String> set = pairs(Arrays.copyOfRange(args, 2, args.length), "label", "system");
      PackageInfo info = new PackageInfo();
      info.packageName = args[1];
      info.versionName = "1.0";
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.packageName = args[1];
      info.applicationInfo.nonLocalizedLabel = set.getOrDefault("label", args[1]);
      info.applicationInfo.flags = set.containsKey("system") ? ApplicationInfo.FLAG_SYSTEM : 0;
      shadowOf(pm).installPackage(info);
      out.println("installed " + args[1] + " \"" + info.applicationInfo.nonLocalizedLabel + "\""
          + (set.containsKey("system") ? " (system)" : ""));
    } else if (what.equals("remove") && args.length > 1) {
      shadowOf(pm).removePackage(args[1]);
      out.println("removed " + args[1]);
    }
    for (PackageInfo p : pm.getInstalledPackages(0)) {
      boolean system = p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
      out.println("  " + p.packageName + (p.applicationInfo != null ? " \"" + p.applicationInfo.loadLabel(pm) + "\"" : "")
          + (system ? " (system)" : ""));
    }
  }

  private static void storage(String[] args, File path, PrintStream out) {
    Map<String, String> set = pairs(Arrays.copyOfRange(args, Math.min(1, args.length), args.length), "total", "free");
    double blocksPerGb = (1 << 30) / (double) ShadowStatFs.BLOCK_SIZE;
    int total = (int) (Double.parseDouble(set.getOrDefault("total", "32")) * blocksPerGb);
    int free = (int) (Double.parseDouble(set.getOrDefault("free", "16")) * blocksPerGb);
    ShadowStatFs.registerStats(path, total, free, free);
    out.println("storage " + (args.length > 0 ? args[0] : "internal") + " " + path + ": total "
        + total / blocksPerGb + " GB, free " + free / blocksPerGb + " GB");
  }

  /** The name at that index, or the number. */
  private static String name(List<String> names, int index) {
    return index >= 0 && index < names.size() && !names.get(index).isEmpty() ? names.get(index) : String.valueOf(index);
  }

  /** The index of a name in the list, or the number given. */
  private static int named(List<String> names, String value) {
    int index = names.indexOf(value.toLowerCase());
    return index >= 0 ? index : Integer.parseInt(value);
  }

  /**
   * key=value arguments; a word without '=' continues the previous value ("operator=Orange F"),
   * a lone known key is a flag ("system").
   */
  private static Map<String, String> pairs(String[] args, String... keys) {
    List<String> known = Arrays.asList(keys);
    Map<String, String> pairs = new LinkedHashMap<>();
    String last = null;
    for (String arg : args) {
      int eq = arg.indexOf('=');
      String key = eq > 0 ? arg.substring(0, eq) : arg;
      if (known.contains(key)) {
        pairs.put(key, eq > 0 ? arg.substring(eq + 1) : "");
        last = key;
      } else if (last != null && eq < 0) {
        pairs.put(last, pairs.get(last) + " " + arg);
      } else {
        throw new IllegalArgumentException("unknown argument " + arg + " (keys: " + known + ")");
      }
    }
    return pairs;
  }
}
