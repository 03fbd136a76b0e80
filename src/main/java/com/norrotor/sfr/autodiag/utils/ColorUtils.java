/*
 * Applies a background tint to a view, turning a single color into a state list that matches every
 * view state.
 */
package com.norrotor.sfr.autodiag.utils;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

public class ColorUtils {

    /**
     * One empty state set, which matches any state, so the lone color is used whatever the view's
     * state.
     */
    private static final int[][] DEFAULT_STATES = { new int[0] };

    public static void tint(@NonNull View v, @ColorInt int tint) {
        tint(v, new ColorStateList(DEFAULT_STATES, new int[] { tint }));
    }

    public static void tint(@NonNull View v, ColorStateList tint) {
        ViewCompat.setBackgroundTintList(v, tint);
    }
}
