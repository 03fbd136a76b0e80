package com.norrotor.start;

import java.io.PrintStream;

/**
 * The device-state verbs of one test family (battery, telephony, sensors...), set through
 * Robolectric's shadows only. Registered by one line in {@link Start#COMMANDS}.
 */
public interface DeviceCommands {

  /**
   * Runs {@code verb} with its arguments and prints what it set; returns false when the verb is
   * not this family's. For the verb "help" it prints its own lines (verb, arguments, what it sets)
   * and returns false, so every family gets asked.
   */
  boolean run(Host host, String verb, String[] args, PrintStream out) throws Exception;
}
