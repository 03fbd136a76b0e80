/*
 * Shows a 6 by 10 grid of grey circles that turn green when hovered, a test that passes once every
 * cell has been hovered. The constructor builds one ImageView per cell and attaches a hover
 * listener. Each listener marks its cell and rescans the whole grid. onMeasure splits the view
 * size into equal cells, and onLayout places each child by its index.
 */
package com.norrotor.healthcheck.activity.tests.display.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrotor.healthcheck.R;
import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.ResultHelper;

public class HoverStylusView extends ViewGroup {

    /**
     * Sixty cells match SIZE_X times SIZE_Y; all loops run over this array's length, so the array
     * size and the two constants must change together.
     */
    private ImageView[] items = new ImageView[60];

    private static final int SIZE_X = 6;
    private static final int SIZE_Y = 10;

    private int itemWidth;
    private int itemHeight;
    /**
     * One entry per cell, "0" until its first hover and then "1"; it is never reset to "0".
     */
    public String[] hovered = new String[items.length];
    public String complete = "1";

    public HoverStylusView(final AbstractActivity activity, Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);

        for (int i = 0; i < items.length; i++) {
            hovered[i] = "0";
            items[i] = new ImageView(getContext());
            items[i].setScaleType(ImageView.ScaleType.CENTER);
            items[i].setImageResource(R.drawable.circle_grey);
            items[i].findFocus();

            addView(items[i]);
            final int index = i;
            items[i].setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View view, MotionEvent motionEvent) {
                    items[index].setImageResource(R.drawable.circle_green);
                    hovered[index] = "1";
                    complete = "1";
                    // complete is set to "1" first, and any cell still at "0" sets it back to "0",
                    // so it stays "1" only when all 60 cells are marked.
                    for (int j = 0; j < items.length; j++) {
                        if (hovered[j] == "0") {
                            complete = "0";
                        }
                    }
                    if (complete == "1") {
                        // Cancels the activity's pending timeout before reporting a pass, so the
                        // timeout cannot fire after the result is sent.
                        activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
                        ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                        activity.finish();
                    }
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    // Returns false, so the listener does not mark the hover event as handled.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // Integer division; a 1000 px wide view gives itemWidth 166, so the 4 px remainder on the
        // right stays empty.
        itemWidth = width / SIZE_X;
        itemHeight = height / SIZE_Y;

        final int childWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        final int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        for (int i = 0; i < items.length; i++) {
            // Row-major placement: index 13 gives column 13 % 6 = 1 and row 13 / 6 = 2, so the
            // cell's top-left corner is at (itemWidth, 2 * itemHeight).
            final int x = i % SIZE_X * itemWidth;
            final int y = i / SIZE_X * itemHeight;
            items[i].layout(x, y, x + itemWidth, y + itemHeight);
        }
    }
}
