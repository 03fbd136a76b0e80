/*
 * Measures secondary external storage in whole gigabytes when the object is built. On API 19 and
 * later it uses the app's second external files directory, and on older releases the primary
 * external storage directory. Devices in excludedModels, matched by model key or device value,
 * skip measuring and keep -1 sizes, and the getters return the values fixed by the constructor.
 */
package com.norrotor.healthcheck.activity.tests.memory;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.norrotor.healthcheck.utils.XLog;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SdCardInfo2
{
    /**
     * 1024³ = 1,073,741,824 bytes. Sizes are truncated, so 31,914,983,424 bytes gives 29, and
     * anything under 1 GB gives 0, which isSdCardPresent reports as absent.
     */
    private static final long GIGA_BYTE = 1024 * 1024 * 1024;

    private static Map<String, String> excludedModels = new HashMap<>();

    private long totalSize;
    private long freeSize;

    /**
     * Kept unchanged when the device is excluded or measuring throws.
     */
    private String path = "/storage/external_SD";

    static {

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

    public SdCardInfo2(Context context)
    {
        this.totalSize = -1;
        this.freeSize = -1;

        calculate(context);
    }

    private void calculate(Context context) {
        try {

            String model = Build.MODEL;
            String builder = Build.DEVICE;

            if (excludedModels.containsKey(Build.MODEL) || excludedModels.containsValue(Build.DEVICE)) {
                XLog.d(model + "/" + builder + " has no SDCard slot!");

                totalSize = -1;
                freeSize = -1;
                return;
            }

            File s;
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                File[] files = context.getExternalFilesDirs("mounted");
                // Index 1 is the first secondary volume. If the array has one entry or this entry
                // is null, the resulting exception is caught below, and the sizes stay -1 and path
                // keeps its default.
                s = files[1];
            }else{
                s = Environment.getExternalStorageDirectory();
            }

            path = s.getAbsolutePath();

            freeSize   = s.getFreeSpace() / (GIGA_BYTE);
            totalSize  = s.getTotalSpace() / (GIGA_BYTE);

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isSdCardPresent()
    {
        return getTotalSize() > 0;
    }

    public boolean isSdCardReaderPresent() {
        // Checks the primary external storage state against "mounted", independent of which volume
        // calculate measured or whether the device is excluded.
        return Environment.getExternalStorageState().equals("mounted");
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFreeSize() {
        return freeSize;
    }

    public double getFreeSizePercentage()
    {
        return  Double.parseDouble(String.format(Locale.US, "%.2f", (freeSize * 100d) / totalSize));
    }

    public long getUsedSize()
    {
        return totalSize - freeSize;
    }

    public String getSdcardPath()
    {
        return path;
    }
}
