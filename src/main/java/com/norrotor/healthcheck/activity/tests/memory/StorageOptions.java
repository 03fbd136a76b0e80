/*
 * Collects writable storage mount points by crossing the vold-device entries of /proc/mounts with
 * the dev_mount entries of /system/etc/vold.fstab, then reports the free or total space of one
 * chosen location as a formatted string. Each getStorage call reruns the whole pipeline. The two
 * reads fill mountPaths and voldPaths, and the comparison moves shared paths into
 * storagePathsToCheck. The filter moves existing writable directories plus the data directory into
 * STORAGE, and setProperties drops entries whose free byte count repeats. STORAGE is never
 * cleared, so its entries persist across calls, while the three intermediate maps are emptied on
 * each run.
 */
package com.norrotor.healthcheck.activity.tests.memory;

import android.os.Environment;
import android.os.StatFs;

import com.norrotor.healthcheck.utils.XLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class StorageOptions {

    /**
     * Results of the last getStorage call, formatted with at most two decimals, or null when the
     * location has no entry.
     */
    private String TOTAL_SPACE_AVAILABLE = null;
    private String FREE_SPACE_AVAILABLE = null;

    private int minFreeSpace = 0;
    private String unit = "MB";

    private Map<String, String> mountPaths = new HashMap<String, String>();
    private Map<String, String> voldPaths = new HashMap<String, String>();
    private Map<String, String> storagePathsToCheck = new HashMap<String, String>();
    private Map<String, String> STORAGE  = new HashMap<String, String>();
    /**
     * Free byte counts already seen in one setProperties pass, used to spot the same volume listed
     * under two keys.
     */
    private ArrayList<Long> storageHistory = new ArrayList<Long>();

    public enum STORAGE_LOCATION { DEFAULT, INTERNAL, SDCARD, };
    public enum STORAGE_TYPE { FREE, TOTAL, };
    public enum STORAGE_UNIT { GB, MB, KB }

    public StorageOptions() {}

    /**
     * Returns null when the requested location is not in STORAGE, because getStoragInfo resets
     * both results before checking.
     */
    public String getStorage(STORAGE_LOCATION loc, STORAGE_UNIT unit, STORAGE_TYPE type) {
        getStoragInfo(loc, unit);

        switch (type) {
            case FREE:
                return FREE_SPACE_AVAILABLE;
            case TOTAL:
                return TOTAL_SPACE_AVAILABLE;
        }
        return "UNAVAILABLE";
    }

    private void getStoragInfo(STORAGE_LOCATION loc, STORAGE_UNIT unit) {
        determineStorageOptions();
        FREE_SPACE_AVAILABLE = null;
        TOTAL_SPACE_AVAILABLE = null;

        long dlocunit = 0;
        // Bytes per unit; MB is the default, so only KB and GB need cases.
        long multiplier = 1024L * 1024L;

        switch (unit) {
            case KB:
                multiplier = 1024L;
                break;
            case GB:
                multiplier = 1024L * 1024L * 1024L;
                break;
        }

        dlocunit = multiplier;
        String storeloc = "";

        switch (loc) {

            case DEFAULT:
                storeloc = "default";
                if (!STORAGE.containsKey(storeloc))
                    return;
                break;

            case INTERNAL:
                storeloc = "internal";
                if (!STORAGE.containsKey(storeloc))
                    return;
                break;

            case SDCARD:
                storeloc = "sdcard";
                // A card may be listed under "sdcard", renamed from "default" in
                // testAndCleanMountsList, or under the vold label "sdcard1"; either one is
                // accepted.
                if (!STORAGE.containsKey(storeloc) && !STORAGE.containsKey("sdcard1"))
                    return;
                break;
        }

        // Stops at the first matching key. If both card keys exist, HashMap iteration order
        // decides which one is measured.
        for (HashMap.Entry<String, String> row : STORAGE.entrySet()) {
            String key = row.getKey();
            String path = row.getValue();
            if(loc == STORAGE_LOCATION.SDCARD){
                if (!key.equals(storeloc) && !key.equals("sdcard1"))
                    continue;
            }else{
                if (!key.equals(storeloc))
                    continue;

            }

            StatFs stat = new StatFs( path );
            DecimalFormat df = new DecimalFormat("#.##");
            long blockSize = stat.getBlockSize();
            long availBlocks = stat.getAvailableBlocks();
            long totalBlocks = stat.getBlockCount();

            // Example in GB: 2,000,000 available blocks × 4096 bytes = 8,192,000,000 bytes, and /
            // 1,073,741,824 that is about 7.629, formatted by "#.##" as "7.63".
            double available = (double) (availBlocks * blockSize) /
                    (double) dlocunit;
            double total = (double) (totalBlocks * blockSize) /
                    (double) dlocunit;
            FREE_SPACE_AVAILABLE = df.format(available);
            TOTAL_SPACE_AVAILABLE = df.format(total);

            break;
        } // end for loop

    }

    /**
     * The steps must run in this order: comparison needs both maps filled, and the two steps after
     * it empty the intermediate maps for the next call.
     */
    private void determineStorageOptions() {

        readMountsFile();
        readVoldFile();
        compareMountsWithVold();
        testAndCleanMountsList();
        setProperties();
    }

    private void readMountsFile() {

        // Seeded so the default path stays a candidate even when /proc/mounts cannot be read.
        mountPaths.put("default", "/mnt/sdcard");
        try (Scanner scanner = new Scanner(new File("/proc/mounts"))) {
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                // Only mounts backed by vold block devices are kept, and field 1 of a mounts line
                // is the mount point.
                if (line.startsWith("/dev/block/vold/")) {
                    String[] lineElements = line.split(" ");
                    String element = lineElements[1];

                    // don't add the default mount path
                    // it's already in the list.
                    if (!element.equals("/mnt/sdcard")) {
                        // Keys are positions taken from the current map size: the first extra
                        // mount gets "1" because "default" already takes one slot.
                        mountPaths.put(""+mountPaths.size(), element);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        XLog.d("Mount map: \n" + mountPaths);
    }

    private void readVoldFile() {
        voldPaths.put("default", "/mnt/sdcard");

        try (Scanner scanner = new Scanner(new File("/system/etc/vold.fstab"))) {
            while (scanner.hasNext()) {
                String line = scanner.nextLine();

                // A dev_mount line has the label in field 1 and the mount point in field 2. Fields
                // are split on single spaces, so these indices assume exactly one space between
                // fields.
                if (line.startsWith("dev_mount")) {
                    String[] lineElements = line.split(" ");
                    String element = lineElements[2];

                    // Everything from the first colon on is dropped, for example "/mnt/ext:x"
                    // becomes "/mnt/ext".
                    if (element.contains(":")) {
                        element = element.substring(0, element.indexOf(":"));
                    }

                    // don't add the default vold path
                    // it's already in the list.
                    if (!element.equals("/mnt/sdcard")) {
                        voldPaths.put(lineElements[1], element);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XLog.d("Volt map: \n" + voldPaths);

    }

    /**
     * Keeps a path only when vold lists it and it is currently mounted, keyed by the vold label.
     * "default" always survives because both maps were seeded with the same path. If two labels
     * share a path, the first one met in iteration order is used.
     */
    private void compareMountsWithVold() {
        for(HashMap.Entry<String, String> row : mountPaths.entrySet()) {
            String mount_key = row.getKey();            // key<pos>
            String mount_value = row.getValue();        // value<path>

            for(HashMap.Entry<String, String> row2 : voldPaths.entrySet()) {
                String vold_key = row2.getKey();        // key<mntX>
                String vold_value = row2.getValue();    // value<path>

                if (vold_value.equals(mount_value)) {
                    storagePathsToCheck.put(vold_key,  vold_value);
                    break;
                }
            }
        }
        // Clearing here lets the next run start from the seeded defaults alone.
        mountPaths.clear();
        voldPaths.clear();
        XLog.d("Storage paths to check: \n" + storagePathsToCheck);
    }

    private void testAndCleanMountsList() {

        for(HashMap.Entry<String, String> row : storagePathsToCheck.entrySet()) {
            String key = row.getKey();
            String path = row.getValue();
            // keep only existing, writable directories
            File dir = new File(path);
            // canWrite is checked for this process, so a volume that is mounted but not writable
            // by the app is dropped.
            if (dir.exists() && dir.isDirectory() && dir.canWrite()){
                STORAGE.put(key, path);
            }
        }
        storagePathsToCheck.clear();

        // Add the internal storage
        STORAGE.put("internal", Environment.getDataDirectory().getPath());

        // if there is an sd-card, but launched with default mount, then move it as sdcard
        if (Environment.isExternalStorageRemovable()){
            File sdCard = Environment.getExternalStorageDirectory();
            XLog.d("SD removable: " + sdCard.getPath());

            if(STORAGE.containsValue(sdCard.getPath())) {
                for (HashMap.Entry<String, String> row : STORAGE.entrySet()) {
                    String key = row.getKey();
                    String path = row.getValue();

                    // The loop breaks right after changing STORAGE, so the for-each iterator is
                    // never advanced past the change and no ConcurrentModificationException
                    // occurs.
                    if (path.equals(sdCard.getPath()) && key.equals("default")) {
                        STORAGE.remove(key);
                        STORAGE.put("sdcard", path);
                        break;
                    }
                }
            }
        }

        XLog.d("[***] Storage paths present and mounted:\n" + STORAGE);
    }

    private void setProperties() {
        storageHistory.clear();

        Iterator<Map.Entry<String, String>> iterator = STORAGE.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry<String, String> row = iterator.next();
            String key = row.getKey();
            String path = row.getValue();

            StatFs stats = new StatFs(path);
            DecimalFormat df = new DecimalFormat("#.##");

            long blockSize  = stats.getBlockSize();
            long availBlocks = stats.getAvailableBlocks();
            long totalBlocks = stats.getBlockCount();

            // Byte counts stay in long; the int block getters are widened before multiplying.
            long available = (availBlocks * blockSize);
            long total = (totalBlocks * blockSize);

            // Two keys reporting identical free bytes are taken as one volume, and the one met
            // later in iteration order is removed. Removing through the iterator is what allows
            // deleting during this loop without a ConcurrentModificationException.
            if (storageHistory.contains(available)) {
                XLog.d("[" + row + "] "  + "The same size storage already in history");
                iterator.remove();
                XLog.d("Removed from STORAGE");
            } else {
                storageHistory.add(available);

                XLog.d("*************************************************************");
                XLog.d("Storage location: " + key + " [" + path + "]");
                XLog.d("Total space: " + df.format(total / (double)1073741824) + " GB");
                XLog.d( "Free space: " + df.format(available / (double)1073741824) + " GB");
                XLog.d("*************************************************************");
            }
        }

    }

    private void runStorageTest(String path) {
    }
}
