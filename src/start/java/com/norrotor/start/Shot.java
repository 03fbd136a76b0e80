package com.norrotor.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A picture of the foreground window as the display shows it: the view tree draws itself on a
 * bitmap under the session's native graphics, each dialog over the dimmed window.
 */
final class Shot {

  private Shot() {
  }

  /** Writes the PNG and returns its width and height. */
  static int[] write(Activity activity, File file) throws IOException {
    View decor = activity.getWindow().getDecorView();
    // The size is at least 1 px, since createBitmap rejects 0; a window not yet laid out gives a
    // 1×1 picture.
    int width = Math.max(1, decor.getWidth());
    int height = Math.max(1, decor.getHeight());
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // White first, so areas the views leave transparent are not transparent in the PNG.
    canvas.drawColor(Color.WHITE);
    decor.draw(canvas);
    for (Dialog dialog : Views.dialogs(activity)) {
      View root = dialog.getWindow().getDecorView();
      // The dim is drawn once per dialog, so two dialogs darken the window twice.
      canvas.drawColor(0x99000000);
      canvas.save();
      // The dialog is centred; for a 1080-wide window and an 800-wide dialog, x is 140. A dialog
      // larger than the window starts at 0.
      canvas.translate(Math.max(0, (width - root.getWidth()) / 2), Math.max(0, (height - root.getHeight()) / 2));
      root.draw(canvas);
      canvas.restore();
    }
    // The absolute path gives a bare file name a parent directory.
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return new int[] {width, height};
  }
}
