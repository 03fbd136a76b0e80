/*
 * Finds a removable card's mount path and measures its total and free space in whole megabytes
 * when the object is built. The constructor runs calculate, which first rejects devices in
 * excludedModels. It then looks up a path by Build.MODEL, then by Build.DEVICE, and otherwise
 * probes the generic paths in order until one reports a positive size. The static getTotalSpace
 * and getFreeSpace helpers do the measuring through StatFs and return -1 when a path cannot be
 * read. The getters return the values fixed at construction, where -1 means no card was measured.
 */
package com.norrotor.healthcheck.activity.tests.memory;

import android.os.Build;
import android.os.StatFs;

import com.norrotor.healthcheck.utils.XLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SdCardInfo
{
    /**
     * Divisor that turns byte counts into whole megabytes: 1024 × 1024 = 1,048,576.
     */
    private static final long MEGA_BYTE = 1024 * 1024;

    /**
     * Known card mount path keyed by a Build.MODEL or Build.DEVICE string; calculate tries the
     * model first, then the device.
     */
    private static Map<String, String> paths = new HashMap<>();

    /**
     * Devices treated as having no card slot: the key is matched against Build.MODEL and the value
     * against Build.DEVICE, so an entry excludes a device when either one matches.
     */
    private static Map<String, String> excludedModels = new HashMap<>();

    static {
        paths.put("E10i", "/sdcard");
        paths.put("E15i", "/sdcard");
        paths.put("E6633", "/sdcard");
        paths.put("E6653", "/sdcard");
        paths.put("E6853", "/sdcard");


        paths.put("E6503", "/mnt/sdcard");
        paths.put("LT15i", "/mnt/sdcard");
        paths.put("R800i", "/mnt/sdcard");
        paths.put("SK17i", "/mnt/sdcard");
        paths.put("ST-18i", "/mnt/sdcard");

        paths.put("C1505", "/mnt/ext_card");
        paths.put("ST21i", "/mnt/ext_card");
        paths.put("ST26i", "/mnt/ext_card");
        paths.put("ST27i", "/mnt/ext_card");

        paths.put("C5303", "/storage/sdcard1");
        paths.put("D2303", "/storage/sdcard1");
        paths.put("D5503", "/storage/sdcard1");
        paths.put("D6603", "/storage/sdcard1");

        paths.put("C6833", "/storage/removable/sdcard1");

        paths.put("SM-J710F", "/storage/emulated/0");
        paths.put("SM-N9005", "/storage/emulated/0");
        paths.put("SM-T550", "/storage/emulated/0");

        paths.put("GT-I8190", "/storage/extSdCard");
        paths.put("GT-I9195", "/storage/extSdCard");
        paths.put("GT-I9505", "/storage/extSdCard");
        paths.put("GT-N7100", "/storage/extSdCard");
        paths.put("GT-N8020", "/storage/extSdCard");
        paths.put("SM-G900F", "/storage/extSdCard");
        paths.put("SM-T315", "/storage/extSdCard");
        paths.put("SM-T335", "/storage/extSdCard");
        paths.put("SM-T705", "/storage/extSdCard");

        paths.put("SM-G930F", "/sdcard");
        paths.put("SM-G935F", "/sdcard");

        paths.put("GT-P1000", "/sdcard/external_sd");

        paths.put("GT-S7560", "/extSDCard");
        // Putting an existing key replaces its value, so this device ends up mapped to
        // "/mnt/extSdCard" only.
        paths.put("GT-S7560", "/mnt/extSdCard");

        paths.put("H815", "/sdcard");

        paths.put("LG-H525n", "/mnt/sdcard");
        paths.put("LG-H815", "/mnt/sdcard");
        paths.put("lgc800g", "/mnt/sdcard");

        paths.put("LG-D955", "/storage/external_SD");
        paths.put("LG-D802", "/storage/external_SD");
        paths.put("LG-D852", "/storage/external_SD");
        paths.put("LG-D120", "/storage/external_SD");

        paths.put("huaweiU8180", "/mnt/sdcard");
        paths.put("hwu8185", "/mnt/sdcard");
        paths.put("hwu8666", "/mnt/sdcard");
        paths.put("HUAWEI MT7-L09", "/mnt/sdcard");
        paths.put("hwU9202L", "/mnt/sdcard2");
        paths.put("MT1-U06", "/mnt/sdcard2");
        paths.put("P7-L10", "/mnt/sdcard2");
        paths.put("U8860", "/mnt/sdcard2");
        paths.put("HWEVA", "/mnt/ext_sdcard");
        paths.put("hwmt7", "/mnt/ext_sdcard");
        paths.put("HWNXT", "/mnt/ext_sdcard");
        paths.put("hws8301l", "/mnt/ext_sdcard");
        paths.put("HUAWEI VNS-L31", "/mnt/ext_sdcard");
        paths.put("PLK-L01", "/sdcard");

        paths.put("hwp6-u06", "/storage/sdcard1");

        paths.put("ace", "/mnt/sdcard");
        paths.put("bliss", "/mnt/sdcard");

        paths.put("buzz", "/mnt/sdcard");
        paths.put("chacha", "/mnt/sdcard");

        paths.put("golfu", "/mnt/sdcard");
        paths.put("icong", "/mnt/sdcard");

        paths.put("marvel", "/mnt/sdcard");
        paths.put("primou", "/mnt/sdcard");
        paths.put("protou", "/mnt/sdcard");

        paths.put("pyramid", "/mnt/sdcard");
        paths.put("zara", "/storage/ext_card");


        paths.put("htc_a11ul", "/storage/ext_sd");
        paths.put("htc_memul", "/storage/ext_sd");


        paths.put("k2ul", "/sdcard0/ext_sd");
        paths.put("holiday", "/mnt/sdcard/ext_sd");

        paths.put("XT615", "/mnt/sdcard");

        paths.put("XT890", "/mnt/sdcard");
        paths.put("XT890", "/mnt/external1");

        paths.put("olympus", "/mnt/sdcard-ext");
        paths.put("umts_elway", "/mnt/sdcard-ext");
        paths.put("umts_yangtze", "/mnt/sdcard-ext");


        paths.put("smi", "/storage/sdcard1");

        // XT890 is put three times, and only this last value, "/storage/sdcard1", stays in the
        // map.
        paths.put("XT890", "/storage/sdcard1");
        paths.put("ACER liquidmini", "/mnt/sdcard");


        paths.put("blade", "/sdcard");
        paths.put("blade2", "/mnt/sdcard");
        paths.put("skate", "/mnt/sdcard");


        excludedModels.put("Nexus 4", "mako");
        excludedModels.put("Nexus 5", "hammerhead");

        excludedModels.put("SM-G925F", "SM-G925F");
        excludedModels.put("SM-G928F", "SM-G928F");
        excludedModels.put("SM-G920F", "SM-G920F");
        excludedModels.put("SM-G850F", "SM-G850F");

        excludedModels.put("LT26i", "LT26i");
        excludedModels.put("LT22i", "LT22i");

        excludedModels.put("ST25i", "ST25i");


    }



    /**
     * Path that was measured, or "/storage/external_SD" when calculate picked none.
     */
    private String path;
    /**
     * Sizes are in megabytes; -1 means nothing was measured or reading failed.
     */
    private long totalSize;
    private long freeSize;
    /**
     * Fallback paths joined by '^', tried left to right when neither the model nor the device has
     * an entry in paths.
     */
    private final String genericPaths = "/storage/external_SD^/storage/extSdCard^/storage/sdcard1";

    /**
     * All measuring happens here, so the sizes reflect storage at construction time and the
     * getters never re-read it.
     */
    public  SdCardInfo()
    {
        this.totalSize = -1;
        this.freeSize = -1;
        this.path = "/storage/external_SD";

        calculate();
    }


    /**
     * True only when a positive total was measured; a total of 0 MB, that is under 1 MB, also
     * counts as absent.
     */
    public boolean isSdCardPresent()
    {
        return  getTotalSize() > 0;
    }

    /**
     * Decided from excludedModels alone, without touching the file system, so it can be true while
     * isSdCardPresent is false, for example when no listed path could be read.
     */
    public boolean isSdCardReaderPresent() {
        return !excludedModels.containsKey(Build.MODEL) && !excludedModels.containsValue(Build.DEVICE);
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFreeSize() {
        return freeSize;
    }

    /**
     * Rounds to two decimals by formatting with Locale.US, which yields a '.' separator that
     * parseDouble accepts. Example: free 250 and total 1000 give 25.0. With both sizes at -1 the
     * ratio comes out as 100.0, so isSdCardPresent is what tells that case apart.
     */
    public double getFreeSizePercentage()
    {
        return  Double.parseDouble(String.format(Locale.US, "%.2f", (freeSize * 100d) / totalSize));
    }

    /**
     * With both sizes at -1, when nothing was measured, this gives 0.
     */
    public long getUsedSize()
    {
        return totalSize - freeSize;
    }

    public String getSdcardPath()
    {
        return path;
    }


    /**
     * On any exception the catch only logs, so the fields keep the values assigned before the
     * failure.
     */
    private void calculate()
    {
        try {

            String model = Build.MODEL;
            String builder = Build.DEVICE;

            // Exclusion is checked first, so listed devices never reach a StatFs call and keep
            // both sizes at -1.
            if (excludedModels.containsKey(Build.MODEL) || excludedModels.containsValue(Build.DEVICE))
            {
                XLog.d(model +"/" + builder + " has no SDCard slot.!");

                totalSize = -1;
                freeSize = -1;
                return;
            }

            // A model match wins over a device match. Either branch stores the mapped path even if
            // StatFs then fails and the sizes come back as -1.
            if (paths.containsKey(model))
            {
                path = paths.get(model);

                freeSize = getFreeSpace(path);
                totalSize = getTotalSpace(path);
            } else if (paths.containsKey(builder))
            {
                path = paths.get(builder);

                freeSize = getFreeSpace(path);
                totalSize = getTotalSpace(path);
            } else
            {
                // '^' is a regex anchor, so it is escaped for split; this yields the three generic
                // paths.
                String [] path_arr = genericPaths.split("\\^");

                for (String s : path_arr)
                {
                    XLog.d("Calculating for path: " + s);

                    // Only a positive total selects a path, and -1 or 0 moves on to the next. If
                    // none qualifies, path keeps its default and the sizes stay -1.
                    long size = getTotalSpace(s);
                    if (size > 0)
                    {
                        path = s;

                        totalSize = size;
                        freeSize = getFreeSpace(s);

                        return;
                    }
                }

            }


        } catch (Exception e)
        {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Total size of the file system at path in whole megabytes, truncated. Example: 1,000,000
     * blocks × 4096 bytes = 4,096,000,000 bytes, and / 1,048,576 that gives 3906 MB.
     */
    public static long getTotalSpace(String path) {
        long blockCount ;
        long blockSize ;

        try {
            StatFs stat = new StatFs(path);

            // From API 18 the long getters are used; older releases only have the int getters,
            // whose values are widened to long before multiplying.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = stat.getBlockCountLong();
                blockSize = stat.getBlockSizeLong();
            } else {
                blockCount = stat.getBlockCount();
                blockSize = stat.getBlockSize();
            }
        }catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            XLog.d("*************** returning -1L because of exception");
            return -1L;
        }

        return (blockCount * blockSize) / MEGA_BYTE;
    }

    /**
     * Works like getTotalSpace but counts the blocks available to the app, so the result can be
     * below the raw free space.
     */
    public static long getFreeSpace(String path) {
        long availableBlocks ;
        long blockSize ;

        try {
            StatFs stat = new StatFs(path);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableBlocks = stat.getAvailableBlocksLong();
                blockSize = stat.getBlockSizeLong();
            } else {
                availableBlocks = stat.getAvailableBlocks();
                blockSize = stat.getBlockSize();
            }

        }catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            return -1L;
        }

        return (availableBlocks * blockSize) / MEGA_BYTE;
    }



}
