package com.norrotor.start.device;

import android.content.Context;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric's Context gives the app one external files dir (the primary storage) and no way to
 * add another; a device with an SD card gives a second one on the card. This shadow adds it while
 * a card is inserted ({@code sdcard inserted}); otherwise it is Robolectric's own. Registered in
 * robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowContextWithSdCard extends ShadowContextImpl {

  /** The card's root, or null when no card is inserted. */
  public static volatile File card;

  @Implementation
  @Override
  protected File[] getExternalFilesDirs(String type) {
    File[] dirs = super.getExternalFilesDirs(type);
    File root = card;
    if (root == null) {
      return dirs;
    }
    Context app = RuntimeEnvironment.getApplication();
    File files = new File(root, "Android/data/" + app.getPackageName() + "/files");
    File dir = type == null ? files : new File(files, type);
    dir.mkdirs();
    return new File[] {dirs[0], dir};
  }
}
