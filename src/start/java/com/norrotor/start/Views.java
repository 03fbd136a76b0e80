package com.norrotor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** What the foreground window shows, and finding views in it by id name or text. */
public final class Views {

  private Views() {
  }

  /** Dialogs shown over this activity, bottom first. */
  public static List<Dialog> dialogs(Activity activity) {
    List<Dialog> shown = new ArrayList<>();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing() && owner(dialog.getContext()) == activity) {
        shown.add(dialog);
      }
    }
    return shown;
  }

  private static Activity owner(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /** The root views of the activity's window and of its dialogs, bottom first. */
  public static List<View> windows(Activity activity) {
    List<View> roots = new ArrayList<>();
    roots.add(activity.getWindow().getDecorView());
    for (Dialog dialog : dialogs(activity)) {
      roots.add(dialog.getWindow().getDecorView());
    }
    return roots;
  }

  /** The resource entry name of the view's id, or null. */
  public static String idName(View view) {
    if (view.getId() == View.NO_ID || view.getId() <= 0) {
      return null;
    }
    try {
      return view.getResources().getResourceEntryName(view.getId());
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** Whether the view is shown and at least partly inside its window. */
  public static boolean visible(View view) {
    return view.isShown() && view.getGlobalVisibleRect(new Rect());
  }

  /** The shown views of a window whose id name or text is {@code key}: id matches first. */
  public static View find(View root, String key) {
    List<View> all = new ArrayList<>();
    collect(root, all);
    for (View view : all) {
      if (key.equals(idName(view))) {
        return view;
      }
    }
    View label = null;
    for (View view : all) {
      CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
      if (text != null && text.toString().trim().equalsIgnoreCase(key.trim())) {
        if (view.isClickable()) {
          return view; // a button before a title with the same text
        }
        label = label == null ? view : label;
      }
    }
    return label;
  }

  /** Finds {@code key} in the foreground window: the topmost dialog, else the activity's. */
  public static View find(Activity activity, String key) {
    List<View> roots = windows(activity);
    return find(roots.get(roots.size() - 1), key);
  }

  private static void collect(View view, List<View> out) {
    if (!visible(view)) {
      return;
    }
    out.add(view);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), out);
      }
    }
  }

  /**
   * Taps the view: its click listener when it has one (or its nearest clickable parent's),
   * otherwise a finger down and up at its centre.
   */
  public static String tap(View view) {
    if (!view.isEnabled()) {
      return describe(view) + " is disabled: nothing happens";
    }
    View target = view;
    while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
      target = (View) target.getParent();
    }
    if (target.hasOnClickListeners()) {
      target.performClick();
      return "tapped " + describe(target);
    }
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    View root = view.getRootView();
    long down = SystemClock.uptimeMillis();
    root.dispatchTouchEvent(motion(down, down, MotionEvent.ACTION_DOWN, new float[][] {{x, y}}, MotionEvent.TOOL_TYPE_FINGER));
    root.dispatchTouchEvent(motion(down, down + 50, MotionEvent.ACTION_UP, new float[][] {{x, y}}, MotionEvent.TOOL_TYPE_FINGER));
    return "touched the centre of " + describe(view);
  }

  /**
   * Presses and releases a key on the foreground window (its top dialog, if one shows) as Android
   * sends it; a long press repeats the down after the key repeat timeout with FLAG_LONG_PRESS.
   * Returns whether the window handled it.
   */
  public static boolean press(Activity top, int code, int scanCode, boolean longPress) {
    List<Dialog> shown = dialogs(top);
    Window.Callback window = shown.isEmpty() ? top : shown.get(shown.size() - 1);
    long down = SystemClock.uptimeMillis();
    boolean handled = window.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0, 0, -1, scanCode));
    shadowOf(Looper.getMainLooper()).idle();
    if (longPress) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getKeyRepeatTimeout()));
      handled |= window.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code,
          1, 0, -1, scanCode, KeyEvent.FLAG_LONG_PRESS));
      shadowOf(Looper.getMainLooper()).idle();
    }
    return handled | window.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis() + 50, KeyEvent.ACTION_UP,
        code, 0, 0, -1, scanCode));
  }

  /** A touch-screen MotionEvent with one pointer per {x, y}; pointer ids are 0, 1, ... */
  public static MotionEvent motion(long downTime, long eventTime, int action, float[][] pointers, int toolType) {
    int count = pointers.length;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      properties[i].toolType = toolType;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = pointers[i][0];
      coords[i].y = pointers[i][1];
      coords[i].pressure = 1f;
      coords[i].size = 1f;
    }
    int source = toolType == MotionEvent.TOOL_TYPE_STYLUS
        ? InputDevice.SOURCE_STYLUS | InputDevice.SOURCE_TOUCHSCREEN : InputDevice.SOURCE_TOUCHSCREEN;
    return MotionEvent.obtain(downTime, eventTime, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, source, 0);
  }

  /** One line for a view: class, #id, "text", picture, states and its box in window pixels. */
  public static String describe(View view) {
    StringBuilder line = new StringBuilder(view.getClass().getSimpleName());
    String id = idName(view);
    if (id != null) {
      line.append(" #").append(id);
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
      }
    }
    if (view instanceof ImageView) {
      String picture = pictureName((ImageView) view);
      if (picture != null) {
        line.append(" picture=").append(picture);
      }
    }
    if (!view.isEnabled()) {
      line.append(" disabled");
    }
    if (view instanceof Checkable) {
      line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
    }
    int[] at = new int[2];
    view.getLocationInWindow(at);
    line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
        .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
    return line.toString();
  }

  /** The resource name of the picture an ImageView was given by resource id, or null. */
  public static String pictureName(ImageView view) {
    int res = pictureRes(view);
    if (res != 0) {
      try {
        return view.getResources().getResourceEntryName(res);
      } catch (RuntimeException e) {
        return null;
      }
    }
    return view.getDrawable() == null ? null : view.getDrawable().getClass().getSimpleName();
  }

  /** The resource id the ImageView's picture was loaded from (0 if unknown). */
  public static int pictureRes(ImageView view) {
    Drawable drawable = view.getDrawable();
    if (drawable == null) {
      return 0;
    }
    int res = shadowOf(drawable).getCreatedFromResId();
    if (res <= 0 && drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
      res = shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromResId();
    }
    return Math.max(res, 0);
  }

  /**
   * Lines for every shown view worth naming under root: texts, pictures, checkables, clickables,
   * views with an id, and (when {@code containers}) layouts with an id of their own.
   */
  public static void list(View root, String indent, boolean containers, List<String> out) {
    list(root, indent, containers, 0, out);
  }

  private static void list(View view, String indent, boolean containers, int depth, List<String> out) {
    if (!visible(view)) {
      return;
    }
    String id = idName(view);
    boolean named = (id != null && !isFrameworkId(view) && (containers || !(view instanceof ViewGroup)))
        || (view instanceof TextView && ((TextView) view).length() > 0)
        || view instanceof ImageView || view instanceof ProgressBar || view instanceof Checkable
        || view.hasOnClickListeners();
    int childDepth = depth;
    if (named) {
      StringBuilder prefix = new StringBuilder(indent);
      for (int i = 0; i < depth; i++) {
        prefix.append("  ");
      }
      out.add(prefix + describe(view));
      childDepth++;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        list(group.getChildAt(i), indent, containers, childDepth, out);
      }
    }
  }

  private static boolean isFrameworkId(View view) {
    try {
      String pkg = view.getResources().getResourcePackageName(view.getId());
      return "android".equals(pkg) || view.getId() == android.R.id.content;
    } catch (RuntimeException e) {
      return true;
    }
  }
}
