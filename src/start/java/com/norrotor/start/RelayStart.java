package com.norrotor.start;

import com.norrotor.stubs.relay.PubnubRelay;

import java.io.IOException;
import java.net.Socket;

/**
 * Points this JVM's HTTPS at the PubNub relay stand-in (stubs/.../relay/PubnubRelay.java) and
 * starts the relay in a JVM of its own (its TLS stays the JDK's, apart from Robolectric's), or
 * finds it running. Called from {@link Start#main} before the app starts.
 */
final class RelayStart {

  private RelayStart() {
  }

  static void setUp() throws IOException {
    // Every PubNub host name (pubsub-N.pubnub.com) goes through the relay's CONNECT tunnel.
    System.setProperty("https.proxyHost", "127.0.0.1");
    // HTTPS goes through a CONNECT to the relay's plain port.
    System.setProperty("https.proxyPort", String.valueOf(PubnubRelay.PLAIN_PORT));
    // This truststore lets the JVM accept the relay's certificate.
    System.setProperty("javax.net.ssl.trustStore", PubnubRelay.DIR + "/truststore.p12");
    System.setProperty("javax.net.ssl.trustStorePassword", "relaypass");
    // A relay already listening is reused and left running at exit.
    if (listening()) {
      System.out.println("relay: found running on 127.0.0.1 (https " + PubnubRelay.PORT + ", http " + PubnubRelay.PLAIN_PORT + ")");
      return;
    }
    // The relay uses the same java binary and classpath, or "java" from PATH when the command is
    // unknown. Its output is discarded.
    Process relay = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
        "-cp", System.getProperty("java.class.path"),
        PubnubRelay.class.getName())
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    // The relay started here ends with this JVM.
    Runtime.getRuntime().addShutdownHook(new Thread(relay::destroy));
    // Waits up to 100 × 100 ms = 10 s; an interrupt stops the waiting early.
    for (int i = 0; i < 100 && !listening(); i++) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        break;
      }
    }
    System.out.println("relay: PubNub stand-in " + (listening() ? "started" : "NOT started")
        + " on 127.0.0.1 (https " + PubnubRelay.PORT + ", http " + PubnubRelay.PLAIN_PORT + ")");
  }

  private static boolean listening() {
    // Only the plain port is probed.
    try (Socket s = new Socket("127.0.0.1", PubnubRelay.PLAIN_PORT)) {
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
