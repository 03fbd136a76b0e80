/*
 * Robolectric tests of the memory test family, run through DeviceJob. They cover internal free
 * space and read/write, SD card state with no reader, no card and a card, and the MD5 helper used
 * to check written data. Storage sizes come from ShadowStatFs stats or from "sdcard" device
 * commands, and results are compared as "NAME code [detail]" strings.
 */
package com.norrotor.healthcheck.activity.tests.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Environment;

import com.norrotor.healthcheck.activity.tests.DeviceJob;
import com.norrotor.start.device.ShadowContextWithSdCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MemoryFamilyTest {

    /**
     * Number of StatFs blocks in one GiB; with 4096-byte blocks this is 2^30 / 4096 = 262144.
     */
    private static final int BLOCKS_PER_GB = (1 << 30) / ShadowStatFs.BLOCK_SIZE;

    @Test
    public void lowInternalFreeSpaceFailsAndReadWriteTestPasses() throws Exception {
        // 32 GB with 1 GB free: 3.13 % free, under the 5 % error limit
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 32 * BLOCKS_PER_GB, BLOCKS_PER_GB, BLOCKS_PER_GB);

        DeviceJob run = new DeviceJob().start("MEMORY_INTERNAL_STORAGE_FREE_PERCENTAGE", "MEMORY_INTERNAL_READ_WRITE_TEST");
        // Lets the two tests run for up to 20000 ms, so the read/write test can end before results
        // are read.
        run.settleWithin(20000);

        assertEquals("MEMORY_INTERNAL_STORAGE_FREE_PERCENTAGE 1 1007; MEMORY_INTERNAL_READ_WRITE_TEST 0",
                run.results());
    }

    @Test
    public void sdCardStateTellsNoReaderNoCardAndCard() throws Exception {
        DeviceJob noReader = new DeviceJob();
        noReader.device("sdcard noslot");
        noReader.start("MEMORY_SDCARD_STATE", "MEMORY_DEFAULT_READ_WRITE_TEST").settleWithin(20000);
        DeviceJob noCard = new DeviceJob();
        noCard.device("sdcard empty");
        noCard.start("MEMORY_SDCARD_STATE");
        DeviceJob card = new DeviceJob();
        try {
            card.device("sdcard inserted total=64 free=20");
            card.start("MEMORY_SDCARD_STATE", "MEMORY_SDCARD_STORAGE_FREE_VALUE", "MEMORY_SDCARD_READ_WRITE_TEST");
            card.settleWithin(20000);
        } finally {
            // The SD card is held in a static field. It is cleared in finally so that a card from
            // this test stays out of later tests, even when the start throws.
            ShadowContextWithSdCard.card = null;
        }

        // Without a reader, the state test fails with 1004 and the default read/write test fails
        // with 1002; with a reader but no card, the state code is 1003.
        assertEquals("MEMORY_SDCARD_STATE 1 1004; MEMORY_DEFAULT_READ_WRITE_TEST 1 1002", noReader.results());
        assertEquals("MEMORY_SDCARD_STATE 1 1003", noCard.results());
        assertEquals("MEMORY_SDCARD_STATE 0; MEMORY_SDCARD_STORAGE_FREE_VALUE 5 [20Go]; MEMORY_SDCARD_READ_WRITE_TEST 0",
                card.results());
    }

    @Test
    public void md5OfWrittenDataMatchesOnlyTheSameData() throws Exception {
        File file = File.createTempFile("md5", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes());
        }
        // Known MD5 of the three bytes "abc"; the file written above holds the same bytes, so its
        // digest must match.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.calculateMD5("abc"));
        assertEquals(MD5.calculateMD5("abc"), MD5.calculateMD5(file));
        // Changing one byte of the input gives a different digest from the file's.
        assertNotEquals(MD5.calculateMD5("abd"), MD5.calculateMD5(file));
        Files.delete(file.toPath());
    }
}
