/*
 * Unit checks of how StorageOptions and SdCardInfo turn StatFs block counts into sizes,
 * percentages and card presence, with stats registered per path and the device model set through
 * ShadowBuild.
 */
package com.norrotor.healthcheck.activity.tests.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.norrotor.healthcheck.activity.tests.memory.StorageOptions.STORAGE_LOCATION;
import com.norrotor.healthcheck.activity.tests.memory.StorageOptions.STORAGE_TYPE;
import com.norrotor.healthcheck.activity.tests.memory.StorageOptions.STORAGE_UNIT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

/** Storage figures as StorageOptions and SdCardInfo read them (ShadowStatFs uses 4096-byte blocks). */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    @Test
    public void storageOptionsReportsInternalStorageInTheAskedUnitOnEveryCall() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1000000, 256000);
        StorageOptions options = new StorageOptions();

        // 2000000 blocks of 4096 bytes are 8192000000 bytes; divided by 2^30 this gives 7.629...,
        // shown with two decimals.
        assertEquals("7.63", options.getStorage(STORAGE_LOCATION.INTERNAL, STORAGE_UNIT.GB, STORAGE_TYPE.TOTAL));
        // FREE is read from the 256000 available blocks, not the 1000000 free ones: 256000 × 4096
        // = 1048576000 bytes, which is 1000 MB of 2^20 bytes.
        assertEquals("1000", options.getStorage(STORAGE_LOCATION.INTERNAL, STORAGE_UNIT.MB, STORAGE_TYPE.FREE));
        // no removable card among this machine's mounts
        assertNull(options.getStorage(STORAGE_LOCATION.SDCARD, STORAGE_UNIT.MB, STORAGE_TYPE.FREE));
    }

    @Test
    public void sdCardInfoTriesTheGenericPathsForAnUnlistedModel() {
        ShadowBuild.setModel("Unlisted");
        ShadowBuild.setDevice("unlisted");
        ShadowStatFs.registerStats("/storage/sdcard1", 2048, 1024, 512);

        SdCardInfo card = new SdCardInfo();

        assertEquals("/storage/sdcard1", card.getSdcardPath());
        // Sizes here are in MB: 2048 × 4096 bytes is 8 MB total. Free comes from the 512 available
        // blocks, 2 MB, so 2 of 8 gives 25 %.
        assertEquals(8, card.getTotalSize());
        assertEquals(2, card.getFreeSize());
        assertEquals(25.0, card.getFreeSizePercentage(), 0);
        assertTrue(card.isSdCardPresent());
    }

    @Test
    public void sdCardInfoReportsNoCardForAModelWithoutSlot() {
        ShadowBuild.setModel("Nexus 5");
        ShadowStatFs.registerStats("/storage/sdcard1", 2048, 1024, 512);

        SdCardInfo card = new SdCardInfo();

        // For this model the reader is reported absent even though stats exist at the generic
        // path, so no size is read and the total is -1.
        assertFalse(card.isSdCardReaderPresent());
        assertEquals(-1, card.getTotalSize());
        assertFalse(card.isSdCardPresent());
    }
}
