/*
 * Switches the device's network on or off: it rewrites the active and per-type network info on
 * Robolectric's ConnectivityManager shadow and tells PubnubRelay whether the device can reach it,
 * so connectivity checks and relay requests agree.
 */
package com.norrotor.start.device;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrotor.start.DeviceCommands;
import com.norrotor.start.Host;
import com.norrotor.stubs.relay.PubnubRelay;

import java.io.PrintStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device's network as the pairing screen sees it: Robolectric's ConnectivityManager shadow
 * (mobile and Wi-Fi network info) and the device's path to the PubNub relay stand-in, cut while
 * the network is off.
 */
public class NetworkCommands implements DeviceCommands {

  @Override
  public boolean run(Host host, String verb, String[] args, PrintStream out) throws Exception {
    if (verb.equals("help")) {
      out.println("  network off|on                     the device's network: mobile and Wi-Fi down, the relay refuses the"
          + " app's requests / mobile up, the relay takes them again");
      return false;
    }
    // Any other verb, or anything but exactly one argument of on or off, is left unhandled.
    if (!verb.equals("network") || args.length != 1 || !(args[0].equals("on") || args[0].equals("off"))) {
      return false;
    }
    boolean on = args[0].equals("on");
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    // Off leaves no active network at all; on makes mobile the active one.
    shadowOf(cm).setActiveNetworkInfo(on ? info(ConnectivityManager.TYPE_MOBILE, true) : null);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, on));
    // Wi-Fi is reported disconnected in both cases, so mobile is the only network that can come
    // up.
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
    PubnubRelay.setDeviceNetwork(on);
    out.println(on ? "network on: mobile connected (active), Wi-Fi down; the relay takes the app's requests"
        : "network off: mobile and Wi-Fi disconnected, no active network; the relay refuses the app's requests");
    return true;
  }

  private static NetworkInfo info(int type, boolean up) {
    // Subtype is always 0, and availability follows up, so a network that is off also reports
    // itself unavailable.
    return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
        type, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
  }
}
