/*
 * Runs a touch test in which the user draws with a finger until every target rectangle on screen
 * has been crossed. The constructor sizes the rectangles from the display metrics: a band along
 * each edge and two mirrored diagonals. Moves activate any rectangle containing the sampled finger
 * point. Lifting the finger commits the stroke to an offscreen bitmap and checks whether all
 * rectangles are activated; if so, it cancels the timers and reports a pass. A Runnable on the
 * activity's handler counts down the activity timeout once a second. onDraw shows the outlines,
 * green fills, strokes and countdown text.
 */
package com.norrotor.healthcheck.activity.tests.display.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.tests.AbstractActivity;
import com.norrotor.healthcheck.constants.ReturnCodes;
import com.norrotor.healthcheck.helpers.Helper;
import com.norrotor.healthcheck.helpers.ResultHelper;
import com.norrotor.healthcheck.utils.BuildViewHelper;
import com.norrotor.healthcheck.utils.Utils;
import com.norrotor.healthcheck.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class TouchGridView extends View {
    private Paint mPaint;
    private Paint mBitmapPaint;
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private Path mPath;

    private Paint mCirclePaint;
    private Path mCirclePath;

    private Paint mRectStrokePaint;

    private float mX, mY;

    private Context mContext;

    private LinearLayout mLayout;
    private TextView mCountdownTextView;
    private int secondsLeft;

    /**
     * RECT_WIDTH is the thickness of the edge bands and the width of each diagonal cell;
     * RECT_HEIGHT is only the starting length that initSide grows from.
     */
    private int RECT_WIDTH = Utils.dpToPx(36);
    private int RECT_HEIGHT = Utils.dpToPx(24);
    /**
     * A move must shift at least 4 px on either axis before it extends the path or activates
     * rectangles.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private AbstractActivity mActivity;
    private Runnable mCountdownRunnable = null;
    private boolean isTouchScreen = true;

    /**
     * Every rectangle here must be activated for a pass; entries are added in pairs (top/bottom,
     * left/right, left/right diagonal).
     */
    List<RectActivable> mInitialRectangles = new ArrayList<>();

    /**
     * Any failure during setup finishes the activity and reports the exception. The colour, brush
     * size and touch-screen arguments go unused: the grid keeps its own colours and always follows
     * finger touches.
     */
    public TouchGridView(final AbstractActivity pActivity, Context pContext, String pBackgroundColor, String pBrushColor, int pBrushSize, boolean pIsTouchScreen) {
        super(pContext);
        try {
            mContext = pContext;
            mActivity = pActivity;

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setColor(0xFF000000);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(8);

            mBitmapPaint = new Paint(Paint.DITHER_FLAG);

            mCirclePaint = new Paint();
            mCirclePath = new Path();
            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setColor(0xFF0000FF);
            mCirclePaint.setStyle(Paint.Style.STROKE);
            mCirclePaint.setStrokeJoin(Paint.Join.MITER);
            mCirclePaint.setStrokeWidth(4f);

            mCanvas = new Canvas();
            mPath = new Path();

            final DisplayMetrics metrics = new DisplayMetrics();
            // Rectangles are sized from the display metrics, while the stroke bitmap takes the
            // view size given to onSizeChanged.
            pActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            final int screenWidth = metrics.widthPixels;
            final int screenHeight = metrics.heightPixels;

            // initSide picks a cell length close to RECT_HEIGHT that divides the width almost
            // evenly; any leftover makes the last cell run past the screen edge.
            final int rectSquareSize = initSide(screenWidth, RECT_HEIGHT);

            /* Top and bottom rows */
            for (int i = 0; i < screenWidth; i=i+rectSquareSize) {
                mInitialRectangles.add(new RectActivable(new Rect(i, 0, i + rectSquareSize, RECT_WIDTH)));
                mInitialRectangles.add(new RectActivable(new Rect(i, screenHeight - RECT_WIDTH, i + rectSquareSize, screenHeight)));
            }

            /* Left and right columns */
            final int columnRectSquareSize = initSide(screenHeight, RECT_HEIGHT);
            // Columns start below the top band and stop before the bottom band, so corner areas
            // are not duplicated.
            for (int i = RECT_WIDTH; i < screenHeight - RECT_WIDTH; i = i+columnRectSquareSize) {
                mInitialRectangles.add(new RectActivable(new Rect(0, i, RECT_WIDTH, i + columnRectSquareSize)));
                mInitialRectangles.add(new RectActivable(new Rect(screenWidth - RECT_WIDTH, i, screenWidth, i + columnRectSquareSize)));
            }

            /** Diagonal rectangles */

            int nbRect = (screenHeight - 2*RECT_WIDTH ) / columnRectSquareSize;
            // coef is the horizontal step per row in units of RECT_WIDTH. Example with RECT_WIDTH
            // 100, height 2000, columnRectSquareSize 75 and width 1000: nbRect = 1800 / 75 = 24,
            // distanceX = 800 / 100 = 8, coef = 0.333.
            int distanceX = (screenWidth - (2 * RECT_WIDTH)) / RECT_WIDTH;
            float coef = (float)distanceX / (float)nbRect;
            for (int i = columnRectSquareSize; i < screenHeight - RECT_WIDTH; i = i + columnRectSquareSize) {
                // Row step k = (i - columnRectSquareSize) / columnRectSquareSize; with the example
                // above, i = 300 gives k = 3 and xPos ≈ 100 + 33.3 × 3 = 200.
                int xPos = (int) (RECT_WIDTH + (RECT_WIDTH * (coef)) * (i - columnRectSquareSize) / columnRectSquareSize);
                mInitialRectangles.add(new RectActivable(new Rect(
                        xPos, i,
                        xPos + RECT_WIDTH, i + columnRectSquareSize)));
                // Mirror of the left diagonal: with width 1000, xPos 200 and RECT_WIDTH 100 it
                // spans x 700 to 800.
                mInitialRectangles.add(new RectActivable(new Rect(
                        screenWidth - xPos - RECT_WIDTH, i,
                        screenWidth - xPos, i + columnRectSquareSize)));
            }

            mActivatedPaint = new Paint();
            mActivatedPaint.setColor(Color.GREEN);

            /** Rect stroke */
            mRectStrokePaint = new Paint();
            mRectStrokePaint.setStyle(Paint.Style.STROKE);
            mRectStrokePaint.setColor(Color.BLACK);
            mRectStrokePaint.setStrokeWidth(2);

            initTextLayout();
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(pActivity, e);
        }
    }

    /**
     * Grows the candidate length by one until the remainder is zero or at least candidate minus
     * 10. For side 2000 starting at 24 the remainder is 8 (below 14), so it tries 25, whose
     * remainder is 0, and returns 25. For side 1000 and 24 the remainder 16 is kept, and 24 is
     * returned.
     */
    private int initSide(int sideLength, int rectSquareSize) {
        final int modulo = sideLength % rectSquareSize;

        if (modulo > 0 && modulo < rectSquareSize - 10) {
            return initSide(sideLength, rectSquareSize + 1);
        } else {
            XLog.d("Side selected with viewSide: " + sideLength + ", side: " + rectSquareSize + ", modulo: " + modulo);
        }

        return rectSquareSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Holds the committed strokes; a size change replaces it with a blank bitmap, and onDraw
        // needs it to be set.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    private void initTextLayout() {
        try {
            mLayout = new LinearLayout(mContext);
            mLayout.setOrientation(LinearLayout.VERTICAL);

            // The countdown starts from the activity timeout; a timeout of 30 shows "30 secs",
            // then 29 after the first tick.
            secondsLeft = mActivity.getTimeout();
            final String text = "\n\n\n" + secondsLeft + " secs";

            mCountdownTextView = BuildViewHelper.createTextView(mActivity, text, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 20, Color.BLACK);
            mLayout.addView(mCountdownTextView);

            mCountdownRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mActivity == null) {
                        return;
                    }

                    secondsLeft--;
                    mCountdownTextView.setText("\n\n\n" + secondsLeft + " secs");
                    // At zero the Runnable stops reposting itself, so the text stays at 0.
                    if (secondsLeft < 1) {
                        mActivity.getHandler().removeCallbacks(mCountdownRunnable);
                    } else {
                        mActivity.getHandler().postDelayed(mCountdownRunnable, 1000);
                    }

                    invalidate();
                }
            };

            // The first tick runs one second after the view is built; each later tick reposts
            // itself.
            mActivity.getHandler().postDelayed(mCountdownRunnable, 1000);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
            Helper.finishAndReportException(mActivity, e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        if (isTouchScreen) {
            onTouchAction(pEvent);

        }
        else {
            // Only the source class bits are kept, so the stylus and mouse checks compare device
            // classes.
            final int source = pEvent.getSource() & InputDevice.SOURCE_ANY;
            // Stylus (0x4000) or mouse (0x2000) device bits
            if (checkTouchWithStylus(source, 16384) || checkTouchWithStylus(source, 8192)) {
                onTouchAction(pEvent);
            }
        }
        return true;
    }

    boolean checkTouchWithStylus(int source, int sourceType) {
        // True only when every bit of sourceType is set in source.
        return (source & sourceType) == sourceType;
    }

    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The previous point is the control point and the midpoint is the end, which smooths
            // the curve; the drawn path trails the finger by half a step.
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;

            // Only the sampled point is tested, so a rectangle activates only if some accepted
            // move position lands inside it.
            activateRectangles((int) mX, (int) mY);

            mCirclePath.reset();
            mCirclePath.addCircle(mX, mY, 30, Path.Direction.CW);
        }
    }

    private void activateRectangles(final int x, final int y) {
        for (RectActivable rectActivable : mInitialRectangles) {
            // Rect.contains includes the left and top edges but not the right and bottom, so a
            // point on a shared edge activates only the lower or right rectangle.
            if (rectActivable.rect.contains(x, y)) {
                rectActivable.activated = true;
            }
        }
    }

    private void onTouchAction(MotionEvent pEvent) {
        float x = pEvent.getX();
        float y = pEvent.getY();

        // getAction is not masked, so secondary-pointer actions match none of the cases and are
        // ignored.
        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
    }

    private void touch_up() {
        mPath.lineTo(mX, mY);
        mCirclePath.reset();
        // Moves the finished stroke into the bitmap before the path is reset, so it stays visible.
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();

        // Completion is checked only when a finger lifts, not during moves.
        isFinished();
    }

    private void isFinished() {
        try {
            boolean isFinished = true;

            for (RectActivable rectActivable : mInitialRectangles) {
                // Returns at the first rectangle that is not yet activated, without scanning the
                // rest.
                isFinished = isFinished && rectActivable.activated;

                if (!isFinished) {
                    XLog.d("lol");
                    return;
                }
            }

            // Both timers are cancelled only when the activity has a timeout Runnable; the pass is
            // sent in either case.
            if (mActivity.getTimeoutRunnable() != null) {
                mActivity.getHandler().removeCallbacks(mCountdownRunnable);
                mActivity.getHandler().removeCallbacks(mActivity.getTimeoutRunnable());
            }
            ResultHelper.sendResponse(mActivity, ReturnCodes.CODE_RESULT_PASS, null, null, null);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private Paint mActivatedPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            for (RectActivable rectActivable : mInitialRectangles) {
                canvas.drawRect(rectActivable.rect, mRectStrokePaint);
                if (rectActivable.activated)
                    canvas.drawRect(rectActivable.rect, mActivatedPaint);
            }

            // Committed strokes are drawn above the rectangles, and the stroke in progress on top
            // of them.
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

            canvas.drawPath(mPath, mPaint);


            final int height = canvas.getHeight() / 2;

            final int widthSpec = MeasureSpec.makeMeasureSpec(canvas.getWidth(),
                    MeasureSpec.EXACTLY);
            final int heightSpec = MeasureSpec.makeMeasureSpec(canvas.getHeight(),
                    MeasureSpec.EXACTLY);


            // The countdown layout is shifted to half the canvas height plus two RECT_HEIGHTs;
            // with a height of 2000 and a RECT_HEIGHT of 72 px it starts at y 1144.
            canvas.translate(0, height + 2*RECT_HEIGHT);

            // mLayout is never added to a parent in this class, so it is measured, laid out and
            // drawn by hand on each frame.
            mLayout.measure(widthSpec, heightSpec);
            mLayout.layout(0, 0, mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());
            mLayout.draw(canvas);
        } catch (Exception e) {
            XLog.d("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Pairs a target rectangle with its activated flag, which the shown code sets only to true and
     * never clears.
     */
    class RectActivable {
        public boolean activated = false;
        private final Rect rect;

        public RectActivable(Rect rect) {
            this.rect = rect;
        }
    }
}
