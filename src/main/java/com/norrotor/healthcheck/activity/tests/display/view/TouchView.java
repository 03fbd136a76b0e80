/*
 * Full-screen touch test view: the user paints strokes in the brush color, and when each stroke
 * ends it is burned into an off-screen bitmap. That bitmap is then compared pixel by pixel against
 * a target filled wholly with the brush color. A match removes the countdown and the activity's
 * timeout runnable, then sends a pass result through ResultHelper. ACTION_DOWN, ACTION_MOVE and
 * ACTION_UP drive touchStart, touchMove and touchUp, which share the path, the last point and the
 * bitmap state. onDraw shows the bitmap, the path in progress, and a text block with the test
 * name, the instruction and a countdown that ticks each second on the activity's handler. Outside
 * touchscreen mode, only events whose source carries one of two given bit sets are handled.
 */
package com.norrotor.healthcheck.activity.tests.display.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.Default;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.XLog;

public class TouchView extends View {
    /**
     * Minimum movement in pixels on either axis before touchMove adds a segment; smaller moves are
     * dropped and the last point stays where it was.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private int mBackgroundColor = Color.parseColor(Default.DISPLAY_TOUCHSCREEN_BACKGROUND_COLOR);
    private int mBrushColor = Color.parseColor(Default.DISPLAY_TOUCHSCREEN_BRUSH_COLOR);
    /**
     * Used as the stroke width, cast to int when it is set on the paint.
     */
    private double mBrushSize = Default.DISPLAY_TOUCHSCREEN_BRUSH_SIZE;

    private Paint mPaint;
    private Paint textPaint;
    /**
     * Created lazily on the first ACTION_UP, once the view has a size; until then it is null, and
     * isFinished and onDraw skip it.
     */
    private Bitmap mBitmap = null;
    private Canvas mCanvas;
    private Path mPath;
    /**
     * Both arrays hold w*h ARGB pixels read row by row; the target is the all-brush-color image
     * that a fully painted view must equal.
     */
    int[] mCurrentBitmapData = null;
    int[] mTargetBitmapData = null;

    /**
     * Last accepted touch point, used as the control point of the next quadratic segment.
     */
    private float mX, mY;
    private int pixelCount;
    /**
     * View size captured once, when the bitmap is created in touchUp.
     */
    private int w, h;

    private boolean isTouchScreen;

    private TextView tvCountdown;
    private int timerCount;
    private Runnable timerRunnable = null;

    private AbstractActivity activity;

    private LinearLayout layout;

    private Context context;

    public TouchView(AbstractActivity activity, Context context, String backgroundColor,
                     String brushColor, int brushSize, boolean isTouchScreen) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.isTouchScreen = isTouchScreen;

        // An unparsable color string keeps the value from Default for that field.
        try {
            mBrushColor = Color.parseColor(brushColor);
        } catch (IllegalArgumentException e) {
            XLog.d("Exception parsing brushColor: " + e.getMessage() + " Using default.");
        }
        try {
            mBackgroundColor = Color.parseColor(backgroundColor);
        } catch (IllegalArgumentException e) {
            XLog.d("Exception parsing backgroundColor: " + e.getMessage() + " Using default.");
        }
        mBrushSize = brushSize;

        try {
            mPaint = new Paint();
            // The stroke is drawn without antialiasing or dithering, so painted pixels take
            // exactly the brush color; the exact comparison in isFinished depends on that.
            mPaint.setAntiAlias(false);
            mPaint.setDither(false);
            mPaint.setColor(mBrushColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth((int) mBrushSize);

            textPaint = new Paint();
            textPaint.setColor(Color.BLACK);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mCanvas = new Canvas();
            mPath = new Path();

            initTextLayout();

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(activity, e);
        }
    }

    private void initTextLayout() {
        try {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView tv = BuildViewHelper.createTextView(context, activity.getTestNameText(), Gravity.CENTER, 30, Color.WHITE);
            tv.setVisibility(View.VISIBLE);
            layout.addView(tv);

            tv = BuildViewHelper.createTextView(context, activity.getTestInstruction(0), Gravity.CENTER, 15, Color.WHITE);
            tv.setVisibility(View.VISIBLE);
            layout.addView(tv);

            // The countdown starts from the activity's timeout and is decremented once per second
            // by timerRunnable.
            timerCount = activity.getTimeout();

            tvCountdown = BuildViewHelper.createTextView(activity, "\n\n\n" + timerCount + " secs", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 20, Color.WHITE);
            layout.addView(tvCountdown);

            // Reposts itself every 1000 ms until the count drops below 1; e.g. a timeout of 3
            // shows 2, 1, 0 and then stops. It only updates the text and does not end the test
            // itself.
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    timerCount--;
                    tvCountdown.setText("\n\n\n" + timerCount + " secs");
                    if (timerCount < 1) {
                        // Countdown over: stop the runnable
                        activity.getHandler().removeCallbacks(timerRunnable);

                    } else {
                        activity.getHandler().postDelayed(timerRunnable, 1000);
                    }
                }
            };

            // Only the first tick is posted here; later ticks are scheduled from inside the
            // runnable.
            activity.getHandler().postDelayed(timerRunnable, 1000);

        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(activity, e);
        }
    }

    private void isFinished() {
        try {
            if (mBitmap != null) {
                boolean areBitmapsSame = true;
                // Refreshes the current snapshot from the bitmap, which touchUp has just drawn the
                // latest stroke into.
                this.mBitmap.getPixels(mCurrentBitmapData, 0, w, 0, 0, w, h);

                // Stops at the first differing index, so a single unpainted pixel keeps the test
                // running; e.g. with w=1080, index 1081 is row 1, column 1.
                for (int i = 0; i < pixelCount; i++) {
                    if (mCurrentBitmapData[i] != mTargetBitmapData[i]) {
                        // Set the flag to disagree and break the loop
                        areBitmapsSame = false;
                        XLog.d("Pixel different at: " + i);
                        break;
                    }
                }

                // They agree
                if (areBitmapsSame) {
                    XLog.d("****Bitmaps the same");
                    // Both callbacks are removed before the pass result is sent, so neither the
                    // countdown nor the timeout fires after it.
                    if (activity.getTimeoutRunnable() != null){
                        activity.getHandler().removeCallbacks(timerRunnable);
                        activity.getHandler().removeCallbacks(activity.getTimeoutRunnable());
                    }
                    ResultHelper.sendResponse(activity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
                }
            }
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void touchStart(float x, float y) {
        // Each gesture starts a fresh path at the down point.
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The previous point is the control point and the midpoint is the end point, which
            // smooths the stroke; e.g. from (10,10) to (20,10), dx=10 passes the 4 px check and
            // the curve ends at (15,10).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touchUp() {
        try {
            // Extends the path to the last accepted point, since quadTo segments stop at
            // midpoints.
            mPath.lineTo(mX, mY);
            if (mBitmap == null) {
                w = getWidth();
                h = getHeight();
                pixelCount = w * h;

                // The target pixels are read from this same bitmap after erasing it to the brush
                // color, so they are in the bitmap's own stored format. The bitmap is then cleared
                // to the background and the current snapshot is taken.
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mBitmap.eraseColor(mBrushColor);
                mTargetBitmapData = new int[pixelCount];
                mBitmap.getPixels(mTargetBitmapData, 0, w, 0, 0, w, h);
                mBitmap.eraseColor(mBackgroundColor);
                mCurrentBitmapData = new int[pixelCount];
                mBitmap.getPixels(mCurrentBitmapData, 0, w, 0, 0, w, h);

                XLog.d("Bitmap created on touchUp() x: " + w + " y: " + h);
                mCanvas.setBitmap(mBitmap);
            }
            // Burns the finished stroke into the bitmap and clears the path, so onDraw does not
            // draw it a second time.
            mCanvas.drawPath(mPath, mPaint);
            mPath.reset();
            isFinished();

        } catch (IllegalStateException e) {
            XLog.d("IllegalStateException in touchUp");
            e.printStackTrace();
            Helper.finishAndReportException(activity, e);
        }
    }

    private void onTouchAction(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Any other action value is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isTouchScreen) {
            onTouchAction(event);
        }
        else {
            // Keep only the device bits of the source, without the class bits
            int source = event.getSource() & ~InputDevice.SOURCE_CLASS_MASK;
            // The two values are matched as bit sets against the masked source by
            // checkTouchWithStylus; the event is handled if either one is fully present.
            if(  checkTouchWithStylus(source, 16384 ) ||
                    checkTouchWithStylus(source, 8192 )  )
            {
                onTouchAction(event);
            }
        }
        // Returning true for every event, handled or not, consumes ACTION_DOWN, so the view keeps
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // The text block starts 50 px above the vertical middle; e.g. a 1920 px canvas gives
            // 910.
            int halfHeight = (height / 2) - 50;

            // The background is repainted each frame, then the committed bitmap and the
            // in-progress path are drawn on top of it.
            canvas.drawColor(mBackgroundColor);

            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, 0, 0, mPaint);
            }
            canvas.drawPath(mPath, mPaint);

            // The layout is not attached to a window, so it is measured and drawn by hand into
            // this canvas at the translated offset.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY);
            canvas.translate(0, halfHeight);
            layout.measure(widthMeasureSpec, heightMeasureSpec);
            layout.layout(0, 0, widthMeasureSpec, heightMeasureSpec);
            layout.draw(canvas);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * True only when every bit of sourceType is present in source.
     */
    boolean checkTouchWithStylus(int source, int sourceType)
    {
        boolean result = false;
        // E.g. source 0b0110 with sourceType 0b0100 gives true; with sourceType 0b1001 the AND is
        // 0, so the result is false.
        if ((source & sourceType) == sourceType)
        {
            result=true;
        }
        return result;
    }
}
