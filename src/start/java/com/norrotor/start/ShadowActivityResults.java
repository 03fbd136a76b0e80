package com.norrotor.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's activity with what Android's activity manager keeps of it: the result is the one
 * held at the first finish() (a later finish is a duplicate request, ignored, so a later
 * setResult is never delivered), and each start for a result is remembered with the activity
 * that asked, for {@link Host}. Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowActivityResults extends ShadowActivity {

  /** The activity that started each intent (for {@link Host}, which takes them out). */
  static final Map<Intent, Activity> CALLERS = Collections.synchronizedMap(new WeakHashMap<>());

  @RealObject private Activity activity;

  @Implementation
  @Override
  protected void setResult(int resultCode) {
    // Once finishing, setResult is ignored, so the result held at the first finish is the one
    // delivered.
    if (!isFinishing()) {
      super.setResult(resultCode);
    }
  }

  @Implementation
  @Override
  protected void setResult(int resultCode, Intent data) {
    if (!isFinishing()) {
      super.setResult(resultCode, data);
    }
  }

  @Implementation
  protected void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    // The caller is stored before the start is recorded, so Host finds it when reading the record.
    CALLERS.put(intent, activity);
    // The direct reflector calls Activity's own method rather than this shadow, so the call does
    // not loop back here.
    reflector(Direct.class, activity).startActivityForResult(intent, requestCode, options);
  }

  @ForType(value = Activity.class, direct = true)
  interface Direct {
    void startActivityForResult(Intent intent, int requestCode, Bundle options);
  }
}
