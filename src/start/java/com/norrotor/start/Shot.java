package com.norrotor.start;

import android.app.Activity;
import android.view.View;

import java.io.File;
import java.io.IOException;

/** A picture of the foreground window (placeholder; the renderer comes next). */
final class Shot {
  private Shot() {
  }

  static int[] write(Activity activity, File file) throws IOException {
    View decor = activity.getWindow().getDecorView();
    return new int[] {decor.getWidth(), decor.getHeight()};
  }
}
