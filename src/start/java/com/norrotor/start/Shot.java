package com.norrotor.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * A picture of the foreground window, painted from its view tree with java.awt: Robolectric's
 * default (legacy) graphics draw no pixels, and its native graphics are not built for every
 * machine. Backgrounds, texts, pictures, progress and check marks are painted in their views'
 * boxes; texts are measured with a real font, since legacy text measuring is not.
 */
final class Shot {

  private Shot() {
  }

  /** Writes the PNG and returns its width and height. */
  static int[] write(Activity activity, File file) throws IOException {
    View decor = activity.getWindow().getDecorView();
    int width = Math.max(1, decor.getWidth());
    int height = Math.max(1, decor.getHeight());
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    List<Consumer<Graphics2D>> late = new ArrayList<>();
    paint(g, decor, 0, 0, late);
    late.forEach(text -> text.accept(g));
    for (Dialog dialog : Views.dialogs(activity)) {
      View root = dialog.getWindow().getDecorView();
      g.setColor(new Color(0, 0, 0, 0x99));
      g.fillRect(0, 0, width, height);
      int x = Math.max(0, (width - root.getWidth()) / 2);
      int y = Math.max(0, (height - root.getHeight()) / 2);
      g.setColor(Color.WHITE);
      g.fillRect(x, y, root.getWidth(), root.getHeight());
      late.clear();
      paint(g, root, x, y, late);
      late.forEach(text -> text.accept(g));
    }
    g.dispose();
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    ImageIO.write(image, "png", file);
    return new int[] {width, height};
  }

  private static void paint(Graphics2D g, View view, int x, int y, List<Consumer<Graphics2D>> late) {
    if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
      return;
    }
    background(g, view, x, y);
    content(g, view, x, y, late);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      Graphics2D inside = (Graphics2D) g.create();
      inside.clipRect(x, y, view.getWidth(), view.getHeight());
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        paint(inside, child,
            x + child.getLeft() - view.getScrollX() + Math.round(child.getTranslationX()),
            y + child.getTop() - view.getScrollY() + Math.round(child.getTranslationY()), late);
      }
      inside.dispose();
    }
  }

  private static void background(Graphics2D g, View view, int x, int y) {
    Drawable drawable = view.getBackground();
    if (drawable == null) {
      return;
    }
    int[] state = view.getDrawableState();
    ColorStateList tint = view.getBackgroundTintList();
    Integer color = tint != null ? Integer.valueOf(tint.getColorForState(state, tint.getDefaultColor())) : null;
    boolean oval = false;
    Drawable current = drawable;
    for (int depth = 0; depth < 8 && current != null; depth++) {
      current = current.getCurrent();
      if (current instanceof GradientDrawable) {
        oval = ((GradientDrawable) current).getShape() == GradientDrawable.OVAL;
      }
      if (color == null) {
        color = color(current, state);
      }
      current = inner(current, view);
    }
    if (color == null && view instanceof Button && !(view instanceof CompoundButton)) {
      color = 0xFFD6D7D7;
    }
    if (color == null) {
      return;
    }
    g.setColor(awt(color));
    int inset = view instanceof Button && !(view instanceof CompoundButton) ? dp(view, 4) : 0;
    int w = view.getWidth() - 2 * inset;
    int h = view.getHeight() - 2 * inset;
    if (oval) {
      g.fillOval(x + inset, y + inset, w, h);
    } else if (inset > 0) {
      g.fillRoundRect(x + inset, y + inset, w, h, dp(view, 4), dp(view, 4));
    } else {
      g.fillRect(x, y, w, h);
    }
  }

  /** The drawable inside a wrapper, the first layer of a layer list, or null. */
  private static Drawable inner(Drawable drawable, View view) {
    if (drawable instanceof DrawableWrapper) {
      return ((DrawableWrapper) drawable).getDrawable();
    }
    if (drawable instanceof InsetDrawable) {
      return ((InsetDrawable) drawable).getDrawable();
    }
    if (drawable instanceof LayerDrawable) {
      LayerDrawable layers = (LayerDrawable) drawable;
      for (int i = 0; i < layers.getNumberOfLayers(); i++) {
        if (layers.getId(i) != android.R.id.mask) {
          return layers.getDrawable(i);
        }
      }
      return null;
    }
    if (!(drawable instanceof ColorDrawable) && !(drawable instanceof GradientDrawable)) {
      // A library's own wrapper (the action bar's) keeps the real background in a field.
      Object field = field(view, "mBackground");
      if (field instanceof Drawable && field != drawable) {
        return (Drawable) field;
      }
    }
    return null;
  }

  /** The colour a drawable paints: its tint, its colour filter, or its own colour. */
  private static Integer color(Drawable drawable, int[] state) {
    if (drawable == null) {
      return null;
    }
    Object tint = drawable.getConstantState() == null ? null : field(drawable.getConstantState(), "mTint");
    if (tint instanceof ColorStateList) {
      ColorStateList colors = (ColorStateList) tint;
      return colors.getColorForState(state, colors.getDefaultColor());
    }
    ColorFilter filter = drawable.getColorFilter();
    if (filter instanceof PorterDuffColorFilter) {
      return ((PorterDuffColorFilter) filter).getColor();
    }
    if (drawable instanceof ColorDrawable) {
      return ((ColorDrawable) drawable).getColor();
    }
    if (drawable instanceof GradientDrawable) {
      ColorStateList colors = ((GradientDrawable) drawable).getColor();
      return colors == null ? null : colors.getColorForState(state, colors.getDefaultColor());
    }
    return null;
  }

  private static Object field(Object owner, String name) {
    for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
      try {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      } catch (ReflectiveOperationException | RuntimeException e) {
        return null;
      }
    }
    return null;
  }

  private static void content(Graphics2D g, View view, int x, int y, List<Consumer<Graphics2D>> late) {
    if (view instanceof ImageView) {
      picture(g, (ImageView) view, x, y);
    } else if (view instanceof ProgressBar) {
      g.setColor(awt(0xFF9E9E9E));
      g.setStroke(new BasicStroke(dp(view, 4)));
      int d = Math.min(view.getWidth(), view.getHeight()) - dp(view, 8);
      g.drawArc(x + (view.getWidth() - d) / 2, y + (view.getHeight() - d) / 2, d, d, 90, 270);
    } else if (view instanceof TextView) {
      text(g, (TextView) view, x, y, late);
    }
  }

  private static void picture(Graphics2D g, ImageView view, int x, int y) {
    int res = Views.pictureRes(view);
    BufferedImage picture = null;
    if (res != 0) {
      try (InputStream in = view.getResources().openRawResource(res)) {
        picture = ImageIO.read(in);
      } catch (IOException | RuntimeException e) {
        picture = null;
      }
    }
    int w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    int h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    int left = x + view.getPaddingLeft();
    int top = y + view.getPaddingTop();
    if (picture == null) {
      if (view.getDrawable() != null) {
        g.setColor(Color.LIGHT_GRAY);
        g.drawRect(left, top, w - 1, h - 1);
        g.drawLine(left, top, left + w - 1, top + h - 1);
        g.drawLine(left + w - 1, top, left, top + h - 1);
      }
      return;
    }
    double scale = Math.min(w / (double) picture.getWidth(), h / (double) picture.getHeight());
    int pw = (int) Math.round(picture.getWidth() * scale);
    int ph = (int) Math.round(picture.getHeight() * scale);
    g.drawImage(picture, left + (w - pw) / 2, top + (h - ph) / 2, pw, ph, null);
  }

  /**
   * The view's text in a real font, drawn after its window's views and unclipped by them: legacy
   * measuring makes text views narrower than their text. Lines wrap at the width of the nearest
   * ancestor that fills its parent; a view centred in its parent gets its lines centred.
   */
  private static void text(Graphics2D g, TextView view, int x, int y, List<Consumer<Graphics2D>> late) {
    int textX = x + view.getPaddingLeft();
    if (view instanceof CompoundButton) {
      int box = dp(view, 18);
      int by = y + (view.getHeight() - box) / 2;
      g.setColor(awt(view.getCurrentTextColor()));
      g.setStroke(new BasicStroke(dp(view, 2)));
      g.drawRect(x + dp(view, 4), by, box, box);
      if (((Checkable) view).isChecked()) {
        g.fillRect(x + dp(view, 8), by + dp(view, 4), box - dp(view, 8), box - dp(view, 8));
      }
      textX = x + box + dp(view, 12);
    }
    CharSequence shown = view.getText();
    if (view.getTransformationMethod() != null && shown != null) {
      shown = view.getTransformationMethod().getTransformation(shown, view);
    }
    if (shown == null || shown.length() == 0) {
      return;
    }
    Typeface typeface = view.getTypeface();
    Font font = new Font(Font.SANS_SERIF, typeface != null && typeface.isBold() ? Font.BOLD : Font.PLAIN,
        Math.max(1, Math.round(view.getTextSize())));
    FontMetrics metrics = g.getFontMetrics(font);
    // The width offered: the nearest ancestor that fills its parent (or the window).
    int roomLeft = x;
    int room = view.getWidth();
    View box = view;
    int boxX = x;
    while (box.getParent() instanceof View) {
      boxX -= box.getLeft() - ((View) box.getParent()).getScrollX();
      box = (View) box.getParent();
      ViewGroup.LayoutParams params = box.getLayoutParams();
      if (params == null || params.width == ViewGroup.LayoutParams.MATCH_PARENT || !(box.getParent() instanceof View)) {
        break;
      }
    }
    if (box != view) {
      roomLeft = boxX + box.getPaddingLeft();
      room = Math.max(room, box.getWidth() - box.getPaddingLeft() - box.getPaddingRight());
    }
    boolean centred = false;
    if (!(view instanceof CompoundButton) && view.getParent() instanceof View) {
      View parent = (View) view.getParent();
      int parentCentre = parent.getPaddingLeft() + (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / 2;
      centred = Math.abs(view.getLeft() + view.getWidth() / 2 - parentCentre) <= 2;
    }
    List<String> lines = wrap(shown.toString(), metrics, centred ? room : roomLeft + room - textX);
    int lineHeight = metrics.getHeight();
    int top = y + Math.max(view.getPaddingTop(), (view.getHeight() - lineHeight * lines.size()) / 2);
    Color color = awt(view.getCurrentTextColor());
    int start = textX;
    int width = room;
    int left0 = roomLeft;
    boolean centre = centred;
    late.add(root -> {
      root.setFont(font);
      root.setColor(color);
      for (int i = 0; i < lines.size(); i++) {
        String line = lines.get(i);
        int lineWidth = metrics.stringWidth(line);
        int left = centre ? Math.max(left0, Math.min(x + view.getWidth() / 2 - lineWidth / 2, left0 + width - lineWidth)) : start;
        root.drawString(line, left, top + i * lineHeight + metrics.getAscent());
      }
    });
  }

  private static List<String> wrap(String text, FontMetrics metrics, int room) {
    List<String> lines = new ArrayList<>();
    for (String paragraph : text.split("\n", -1)) {
      StringBuilder line = new StringBuilder();
      for (String word : paragraph.split(" ")) {
        String tried = line.length() == 0 ? word : line + " " + word;
        if (metrics.stringWidth(tried) > room && line.length() > 0) {
          lines.add(line.toString());
          line = new StringBuilder(word);
        } else {
          line = new StringBuilder(tried);
        }
      }
      lines.add(line.toString());
    }
    while (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty()) {
      lines.remove(lines.size() - 1);
    }
    return lines;
  }

  private static Color awt(int argb) {
    return new Color(argb, true);
  }

  private static int dp(View view, int dp) {
    return Math.round(dp * view.getResources().getDisplayMetrics().density);
  }
}
