/*
 * Checks that the picture provider serves a JPEG file from the app's files directory under its
 * content URI, with type image/jpeg, and streams whatever the file holds at read time.
 */
package com.norrotor.healthcheck.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PictureContentProviderTest {

    @Test
    public void servesTheTestPictureFromTheAppFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(PictureContentProvider.CONTENT_URI, PictureContentProvider.PICTURE_NAME);

        assertEquals("image/jpeg", resolver.getType(uri));
        File picture = new File(context.getFilesDir(), PictureContentProvider.PICTURE_NAME);
        assertTrue(picture.exists());   // made by the provider when it was created

        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Three bytes, the JPEG start marker FF D8 followed by 42, so the read below can tell
            // this content apart.
            out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 42 });
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] read = new byte[8];
            // One read of up to 8 bytes returns 3, the current file length, and byte 2 is the 42
            // written above.
            assertEquals(3, in.read(read));
            assertEquals(42, read[2]);
        }
    }
}
