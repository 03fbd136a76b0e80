package com.norrotor.start.device;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric's Context gives the app one external files dir (the primary storage) and no way to
 * add another; a device with an SD card gives a second one on the card. This shadow adds it while
 * a card is inserted ({@code sdcard inserted}), sized as StatFs tells for the card; otherwise it is
 * Robolectric's own. As on Android, the external files dir is null while shared storage is not
 * mounted. Registered in robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowContextWithSdCard extends ShadowContextImpl {

  /** The card's root, or null when no card is inserted. */
  public static volatile File card;

  @Implementation
  @Override
  protected File getExternalFilesDir(String type) {
    // Any state other than MEDIA_MOUNTED, such as removed or shared, gives null.
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? super.getExternalFilesDir(type) : null;
  }

  @Implementation
  @Override
  protected File[] getExternalFilesDirs(String type) {
    File[] dirs = super.getExternalFilesDirs(type);
    // The volatile field is read once, so it cannot become null between the check and its use.
    File root = card;
    if (root == null) {
      return dirs;
    }
    Context app = RuntimeEnvironment.getApplication();
    File files = new File(root, "Android/data/" + app.getPackageName() + "/files");
    // File is subclassed so that the space figures come from StatFs for the card path instead of
    // the real file system.
    File dir = new File((type == null ? files : new File(files, type)).getPath()) {
      @Override
      public long getTotalSpace() {
        return new StatFs(getPath()).getTotalBytes();
      }

      @Override
      public long getFreeSpace() {
        return new StatFs(getPath()).getFreeBytes();
      }
    };
    // The dir is created so that it exists when returned, as Android does for the dirs it hands
    // out.
    dir.mkdirs();
    // Only the primary entry from Robolectric is kept, followed by the card.
    return new File[] {dirs[0], dir};
  }
}
