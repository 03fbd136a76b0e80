/*
 * Static factories that build Android views in code. Each one creates the widget with the given
 * Context, applies the passed gravity, colors, text and sizes, and returns it without attaching it
 * to any parent. Callers then add the result to their own view tree.
 */
package com.norrotor.healthcheck.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class BuildViewHelper {
	
	public static LinearLayout createLinearLayout(Context context, int orientation, int gravity, int bgcolor, LinearLayout.LayoutParams params) {
		LinearLayout newLinearLayout = new LinearLayout(context);
	
		newLinearLayout.setOrientation(orientation);
		newLinearLayout.setGravity(gravity);
		newLinearLayout.setBackgroundColor(bgcolor);
		
		// With null params the layout params stay unset, so the parent's defaults apply when the
		// view is added.
		if (params != null) {
			newLinearLayout.setLayoutParams(params);
		}
		
		return newLinearLayout;
	}
	
	public static RelativeLayout createRelativeLayout(Context context, int gravity, int bgcolor, RelativeLayout.LayoutParams params) {
		RelativeLayout newRelativeLayout = new RelativeLayout(context);
	
		newRelativeLayout.setGravity(gravity);
		newRelativeLayout.setBackgroundColor(bgcolor);
		
		// With null params the layout params stay unset, so the parent's defaults apply when the
		// view is added.
		if (params != null) {
			newRelativeLayout.setLayoutParams(params);
		}
		
		return newRelativeLayout;
	}
	
	public static TextView createTextView(Context context, String text, int gravity, int textSize, int textColor) {
		TextView newTextView = new TextView(context);
		
		newTextView.setGravity(gravity);
		// The int is widened to float and read as scaled pixels (sp), so the size follows the
		// user's font scale.
		newTextView.setTextSize(textSize);
		newTextView.setTextColor(textColor);
		newTextView.setText(text);
		
		return newTextView;
	}
	
	public static RadioButton createRadioButton(Context context, String text, int textSize, int textColor, int id, boolean isClickable) {
		RadioButton newRadioButton = new RadioButton(context);
		
		newRadioButton.setText(text);
		newRadioButton.setTextSize(textSize);
		newRadioButton.setTextColor(textColor);
		// This id is what a RadioGroup reports from getCheckedRadioButtonId, so it has to be
		// unique within the group.
		newRadioButton.setId(id);
		newRadioButton.setClickable(isClickable);
		
		return newRadioButton;
	}
	
	public static Button createButton(Context context, int gravity, String text, int textSize, int textColor) {
		Button newButton = new Button(context);
		
		newButton.setGravity(gravity);
		newButton.setText(text);
		newButton.setTextSize(textSize);
		newButton.setTextColor(textColor);
		
		return newButton;
	}

	public static ScrollView createScrollView(Context context, int color) {
		ScrollView newScrollView = new ScrollView(context);
		
		// Only the background is set; children added later scroll vertically.
		newScrollView.setBackgroundColor(color);
		
		return newScrollView;
	}
}
