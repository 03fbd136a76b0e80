/*
 * Measures device storage and checks that files round-trip intact. The read/write tests write
 * about one mebibyte of random text to a file named "test" in a chosen directory, then compare MD5
 * sums of the data and the file. The space getters query StatFs for one of two fixed roots and
 * scale bytes to GB. Totals are rounded up to a nominal card size, and each result is rounded to
 * two decimals.
 */
package com.norrotor.healthcheck.activity.tests.memory;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.norrotor.healthcheck.utils.FileUtils;
import com.norrotor.healthcheck.utils.XLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;

public class DeviceStorage {

    /**
     * Fixed to US so the "%.2f" output always uses a dot, which Double.parseDouble requires.
     */
    private static final Locale LOCALE = Locale.US;
    /**
     * Binary units: 1,048,576 bytes per MB and 1,073,741,824 per GB.
     */
    private static final double BYTES_TO_MB = Math.pow(2, 20);
    private static final double BYTES_TO_GB = Math.pow(2, 30);

    private static final String TEMP_FILE_NAME = "test";

    /**
     * Returns null when no SD card is present, so callers can tell "no card" apart from a failed
     * test (false).
     */
    public static Boolean sdcardReadWriteTest(Context context) {
        SdCardInfo2 sdCardInfo = new SdCardInfo2(context);
        if (!sdCardInfo.isSdCardPresent()) {
            return null;
        }

        String path = sdCardInfo.getSdcardPath() + "/" + TEMP_FILE_NAME;
        return readWriteTest(path);
    }

    public static boolean defaultReadWriteTest(Context context) {
        return readWriteTest(context.getExternalFilesDir(null) + "/" + TEMP_FILE_NAME);
    }

    public static boolean internalReadWriteTest(Context context) {
        return readWriteTest(context.getFilesDir() + "/" + TEMP_FILE_NAME);
    }

    /**
     * Returns true only if the file's MD5 equals the MD5 of the generated string; any
     * FileNotFoundException or IOException yields false.
     */
    private static boolean readWriteTest(String fileName) {
        final int MB = (int) BYTES_TO_MB;

        final String base = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrtsuvwxyz";
        SecureRandom random = new SecureRandom();

        // Builds 1,048,576 characters drawn from the 62 characters of base; each is ASCII, so
        // getBytes gives one byte per character.
        StringBuilder randomDataBuilder = new StringBuilder(MB);
        for (int i = 0; i < MB; i++) {
            randomDataBuilder.append(base.charAt(random.nextInt(base.length())));
        }
        String randomData = randomDataBuilder.toString();

        final String checksum = MD5.calculateMD5(randomData);
        XLog.d("===========randomData====================");
        XLog.d(randomData);
        XLog.d("=========================================");

        XLog.d("[string] checksum: " + checksum);
        XLog.d("randomData.length: " + randomData.length());
        XLog.d("=========================================");

        byte[] dataToWrite = randomData.getBytes();
        XLog.d("dataToWrite.length: " + dataToWrite.length);

        try {
            File file = new File(fileName);
            XLog.d("File saved at: " + file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(dataToWrite);
            } catch (IOException e) {
                // A failed write closes the stream and leaves no test file behind.
                fos.close();
                FileUtils.deleteRecursively(file);
                throw e;
            }
            fos.close();
            // The stream must be closed before hashing the file, so all written bytes are on disk.
            boolean result = checksum.equals(MD5.calculateMD5(file));
            // Deleted only after the comparison, so each run leaves no test file on success.
            FileUtils.deleteRecursively(file);
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gets the result as GB
     */
    public static double getTotalSpace(boolean isInternal) {
        // On API 18+ the long getters are used; older releases widen int results to double before
        // multiplying.
        StatFs sf = getStatsForPath(isInternal);

        double result;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result = sf.getBlockCountLong() * sf.getBlockSizeLong();
        } else {
            result = ((double) sf.getBlockCount() * (double) sf.getBlockSize());
        }
        // Example: 1,953,125 blocks of 4096 bytes is 8,000,000,000 bytes (about 7.45 GB); adding
        // the difference gives 8 GB, returned as 8.00.
        result += checkRealTotalStorage(result);
        return Double.parseDouble(String.format(LOCALE, "%.2f", result / BYTES_TO_GB));
    }

    public static double getFreeSpace(boolean isInternal) {
        StatFs sf = getStatsForPath(isInternal);
        double result;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result = sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
        } else {
            result = ((double) sf.getAvailableBlocks() * (double) sf.getBlockSize());
        }
        // Unlike the total, free space is not rounded up to a nominal size.
        return Double.parseDouble(String.format(LOCALE, "%.2f", result / BYTES_TO_GB));
    }

    public static double getFreeSpacePercentage(boolean isInternal) {
        double total = getTotalSpace(isInternal);
        double free = getFreeSpace(isInternal);
        // Total is at least 8 GB after rounding up, so the divisor is never zero; for example,
        // 2.00 free of 8.00 gives 25.00.
        return Double.parseDouble(String.format(LOCALE, "%.2f", free * 100 / total));
    }

    public static double getUsedSpace(boolean isInternal) {
        StatFs sf = getStatsForPath(isInternal);
        double result;
        double free;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result = sf.getBlockCountLong() * sf.getBlockSizeLong();
            free = sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
        } else {
            result = ((double) sf.getBlockCount() * (double) sf.getBlockSize());
            free = ((double) sf.getAvailableBlocks() * (double) sf.getBlockSize());
        }
        // Used space is the nominal total minus available bytes, so the rounding-up difference
        // counts as used.
        result += checkRealTotalStorage(result);
        return Double.parseDouble(String.format(LOCALE, "%.2f", (result - free) / BYTES_TO_GB));
    }

    public static double getUsedSpacePercentage(boolean isInternal) {
        double total = getTotalSpace(isInternal);
        double used = getUsedSpace(isInternal);
        // Total and used are read in separate StatFs queries, so the result reflects two snapshots
        // taken one after the other.
        return Double.parseDouble(String.format(LOCALE, "%.2f", used * 100 / total));
    }

    /**
     * Picks the external storage root when the flag is true and the data directory otherwise.
     */
    private static StatFs getStatsForPath(boolean isInternal) {
        String path;
        if (isInternal) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = Environment.getDataDirectory().getAbsolutePath();
        }
        return new StatFs(path);
    }

    /**
     * Rounds the reported capacity up to the next nominal size (8, 16, 32, 64, 128 or 256 GB).
     * Example - if after getTotalStorage we get 7.45 GB but actually we have 8GB
     *
     * @return difference in bytes up to the nominal size, or 0 from 256 GB on
     */
    private static double checkRealTotalStorage(double value) {
        // Bands are checked from smallest to largest, so the first bound above the value wins.
        if (value < 8 * BYTES_TO_GB) {
            return 8 * BYTES_TO_GB - value;
        }

        if (value < 16 * BYTES_TO_GB) {
            return 16 * BYTES_TO_GB - value;
        }

        if (value < 32 * BYTES_TO_GB) {
            return 32 * BYTES_TO_GB - value;
        }

        if (value < 64 * BYTES_TO_GB) {
            return 64 * BYTES_TO_GB - value;
        }

        if (value < 128 * BYTES_TO_GB) {
            return 128 * BYTES_TO_GB - value;
        }

        if (value < 256 * BYTES_TO_GB) {
            return 256 * BYTES_TO_GB - value;
        }
        // At 256 GB and above, the measured total is kept unchanged.
        return 0;
    }


}
