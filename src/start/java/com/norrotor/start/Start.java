package com.norrotor.start;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start program: runs the app under Robolectric as Android would (the Application from the
 * manifest, then the launcher activity) and reads commands from standard input, one a line
 * (see {@link StartSession}). Started by tools/start.sh.
 */
public final class Start {

  /**
   * The device-state verbs of each test family, one line each:
   * {@code COMMANDS.add(new com.norrotor.start.device.XCommands());}. Constructors must not touch
   * Android: this list is also built outside Robolectric's sandbox, when main() starts.
   */
  public static final List<DeviceCommands> COMMANDS = new ArrayList<>();

  static {
    COMMANDS.add(new com.norrotor.start.device.RadioCommands());
    COMMANDS.add(new com.norrotor.start.device.DeviceStateCommands());
    COMMANDS.add(new com.norrotor.start.device.SessionCommands());
    COMMANDS.add(new com.norrotor.start.device.SoundCameraKeyCommands());
    COMMANDS.add(new com.norrotor.start.device.ScreenSensorCommands());
    COMMANDS.add(new com.norrotor.start.device.NetworkCommands());
  }

  private Start() {
  }

  public static void main(String[] args) throws IOException {
    // Set only when unset, so a -D on the command line wins.
    if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
      System.setProperty("robolectric.usePreinstrumentedJars", "false");
    }

    // ---- relay and settings: set up here, before the app starts ----
    // Host names resolve only through this file (no outside host is ever reached); the relay
    // (helper "relay") maps PubNub's names to itself here. Without it PubNub can't connect and
    // the app shows so.
    File hosts = File.createTempFile("start-hosts", ".txt");
    hosts.deleteOnExit();
    // Only localhost is mapped here, so any other name fails to resolve unless the relay setup
    // maps it.
    Files.write(hosts.toPath(), "127.0.0.1 localhost\n".getBytes(StandardCharsets.UTF_8));
    System.setProperty("jdk.net.hosts.file", hosts.getPath());
    // Runs before JUnit starts the session, so the app's first connection already goes through the
    // relay.
    RelayStart.setUp();
    // ---- end of relay and settings ----

    // The app ends its process with System.exit; say so rather than vanish.
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      // start.quit is set just before this program's own exit, so only an exit by the app prints.
      if (!Boolean.getBoolean("start.quit")) {
        System.out.println("process ended");
        System.out.flush();
      }
    }));

    // The whole session runs as the JUnit test StartSession, under Robolectric's runner.
    Result result = new JUnitCore().run(StartSession.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.setProperty("start.quit", "true");
    // Exit code 0 on success and 1 on failure. The exit also runs the hook that ends a relay
    // started here.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
