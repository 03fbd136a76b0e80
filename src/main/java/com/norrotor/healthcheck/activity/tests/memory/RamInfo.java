/*
 * Reads RAM figures in whole megabytes from ActivityManager.MemoryInfo; the total comes from a
 * fixed device map, MemoryInfo.totalMem or /proc/meminfo, in that order. The two-argument
 * constructor is needed for the *JSON methods that send a response through ResultHelper to the
 * given activity, while readRamInfo needs only the context. A value of -1 marks a failed read;
 * getTotalSizeJSON, getUsedSizeJSON and getFreeSizePercentageJSON check for it before reporting.
 */
package com.norrotor.healthcheck.activity.tests.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.XLog;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RamInfo {

  /**
   * Null when built with the one-argument constructor; only the methods that send responses use
   * it.
   */
  private AbstractActivity activity;
  private Context context;

	// Device or model name -> total memory in megabytes
	private static HashMap<String, String> memoryMapping = new HashMap<String, String>();
	static {
    memoryMapping.put("GT-I9505", "2048");
    memoryMapping.put("Nexus 4", "2048");
    memoryMapping.put("HTC One", "2048");
    memoryMapping.put("U8860", "2048");
	}

  public RamInfo(Context context, AbstractActivity a) {
    this.context = context;
    activity = a;
  }

  public RamInfo(Context context) {
    this.context = context;
  }

  /**
   * availMem is divided by 1024 * 1024 and truncated, so 1610612736 bytes gives 1536. The result
   * stays -1 if the query throws.
   */
  public int readRamInfo() {
    int availMinMb = -1;
    try {
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      availMinMb = (int) (memoryInfo.availMem / (1024 * 1024));
      XLog.d("RAM Available: " + availMinMb + " MB");
    } catch (Exception e) {
      XLog.d("Exception: " + e.getMessage());
      e.printStackTrace();
    }

    return availMinMb;
  }

  public void getTotalSizeJSON() {
    int total = getTotalSize();

    if (total == -1) {
      ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_RAM_UNKNOWN_VALUE, null, null);
    } else {
      XLog.d("RAM Total: " + total + " MB");
      ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, total+"MB", "string");
    }
  }

  public void getFreeSizeJSON() {
    XLog.d("RAM Available: " + getFreeSize() + " MB");
    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null,
        getFreeSize() + "MB", "string");
  }

  /**
   * Rounds the free share to two decimals, so 37.4567 becomes 37.46; -1 is passed on unchanged for
   * runRAM to check.
   */
  public double getFreeSizePercentageJSON() {
    float value = getFreeSizePercentage();
    if (value == -1) {
      return -1;
    }

    XLog.d("RAM Available in percentage: " + String.format("%.2f%%", value));
    return Math.round(value * 100.0) / 100.0;
  }

  public void getUsedSizeJSON() {
    int used = getUsedSize();
    if (used == -1) {
      ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_FAIL, ReturnCodes.REASON_RAM_UNKNOWN_VALUE, null, null);
    } else {
      XLog.d("RAM used: " + used + " MB");
      ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_VALUE, null, used+"MB", "string");
    }
  }

  /**
   * Free share = available MB * 100 / total MB, computed in double; 1536 of 3072 gives 50.0. An
   * exception during either read returns -1.
   */
  private float getFreeSizePercentage() {
    int total;
    int ram;
    try {
      total = getTotalSize();
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      ram = (int) (memoryInfo.availMem / (1024 * 1024));
    } catch (Exception e) {
      XLog.d("Exception: " + e.getMessage());
      e.printStackTrace();
      return -1;
    }

    // A total of -1 is passed on as -1 for the caller's check; a total of 0 gives Infinity.
    if (total == -1) {
      return -1;
    }
    return (float) (ram * 100.0 / total);
  }

  /**
   * used = total - free in MB, so 3072 - 1536 gives 1536; -1 from either input is returned as -1.
   */
  private int getUsedSize() {
    int total = getTotalSize();
    int free = getFreeSize();

    if (free == -1) {
      return -1;
    } else if (total == -1) {
      return -1;
    } else {
      return total - free;
    }
  }

  /**
   * Unlike readRamInfo, any exception here is not caught and goes to the caller.
   */
  private int getFreeSize() {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    return (int) (memoryInfo.availMem / (1024 * 1024));
  }

  /**
   * Tries the map by Build.DEVICE, then by Build.MODEL, then totalMem on API 16 and up, and last
   * the first line of /proc/meminfo. Any exception, including a value that does not parse, leaves
   * the result at -1.
   */
  private int getTotalSize() {
    int totalMem = -1;
    try {
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);

      // Check if in the map
      if (memoryMapping.containsKey(Build.DEVICE)) {
        XLog.d("Total RAM obtained through mapping");
        totalMem = Integer.parseInt(memoryMapping.get(Build.DEVICE));
      } else if (memoryMapping.containsKey(Build.MODEL)) {
        XLog.d("Total RAM obtained through mapping");
        totalMem = Integer.parseInt(memoryMapping.get(Build.MODEL));
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        XLog.d("Total RAM obtained using MemoryInfo.totalMem");
        totalMem = (int) (memoryInfo.totalMem / (1024 * 1024));
      } else {
        // The file value may carry decimals, so it is parsed as a double and truncated to whole
        // MB.
        totalMem = (int) Double.parseDouble(getTotalRAMFromFile());
      }
    } catch (Exception e) {
      XLog.d("Exception: " + e.getMessage());
      e.printStackTrace();
    }

    return totalMem;
  }

  /**
   * Takes the last run of digits on the first line of /proc/meminfo, reads it as kB and divides by
   * 1024; 2047988 kB gives 1999.99. If the line has no digits, or there is no line, the exception
   * thrown is not an IOException, so it passes this handler and getTotalSize returns -1.
   */
  private String getTotalRAMFromFile() {
    RandomAccessFile reader = null;
    String load = "";
    DecimalFormat twoDecimalForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    double totRam = 0;
    String lastValue = "";
    try {
      reader = new RandomAccessFile("/proc/meminfo", "r");
      load = reader.readLine();

      // Get the Number value from the string
      Pattern p = Pattern.compile("(\\d+)");
      Matcher m = p.matcher(load);
      String value = "";
      while (m.find()) {
        value = m.group(1);
      }

      totRam = (Double.parseDouble(value)) / 1024;
      // The format drops trailing zeros and always uses '.', so the string can be "2000" or
      // "1999.5"; the caller truncates it to an int.
      lastValue = twoDecimalForm.format(totRam);
    } catch (IOException ex) {
      ex.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          // The reader is closed in finally, so a read or parse failure does not leave the file
          // open.
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return lastValue;
  }

}
