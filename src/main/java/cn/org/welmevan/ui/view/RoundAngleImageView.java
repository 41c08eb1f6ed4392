/*
 * Draws an image with its corners cut to transparent quarter-ellipses, and can size itself from an
 * aspect ratio. draw renders the normal image into an offscreen ARGB bitmap, erases each corner
 * region with a DST_OUT paint, and copies the bitmap onto the real canvas; hideBottomCorners
 * limits the rounding to the top two corners. When aspectRatio is positive, onMeasure derives an
 * exact width and height from the incoming specs before the base class measures. The radii and
 * width limits come from XML attributes, or from dp defaults when the view is created in code.
 */
package cn.org.welmevan.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.org.welmevan.R;

/**
 * 圆角图片
 */

public class RoundAngleImageView extends AppCompatImageView {

    /**
     * When true, only the top two corners are rounded.
     */
    private boolean hideBottomCorners = false;
    /**
     * Horizontal and vertical corner radii in pixels; unequal values give elliptical corners.
     */
    private int radiusX = 20;
    private int radiusY = 20;
    private Paint bitmapPaint;
    private Paint cornerPaint;
    /**
     * -1 means unset; sizing by ratio happens only for values above zero, read as width divided by
     * height.
     */
    private float aspectRatio = -1;
    private int minWidth = -1;
    private int maxWidth = -1;

    public RoundAngleImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
    /**
     * When attributes are given, a missing radius falls back to 20 pixels unscaled; without
     * attributes the default of 20 is scaled by density, so it becomes 60 pixels at density 3.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            aspectRatio = a.getFloat(3, -1);
            hideBottomCorners = a.getBoolean(2, false);
            radiusX = a.getDimensionPixelSize(5, radiusX);
            radiusY = a.getDimensionPixelSize(4, radiusY);
            minWidth = a.getDimensionPixelSize(0, -1);
            maxWidth = a.getDimensionPixelSize(1, -1);
            a.recycle();
        } else {
            // Convert dp to pixels
            float density = context.getResources().getDisplayMetrics().density;
            // The compound *= on an int truncates, e.g. 20 * 2.625 = 52.5 becomes 52.
            radiusX *= density;
            radiusY *= density;
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever this paint draws, in proportion to the
        // paint's alpha; the opaque white color makes the erase complete, which leaves the corners
        // transparent.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    /**
     * The path runs from the right edge at radiusY up to the corner, along the top to radiusX from
     * the edge, then back down along the arc, so it encloses only the area outside the curve.
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        float curveTopPosition = 0 + radiusY;
        path.moveTo(getWidth(), curveTopPosition);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);
        RectF rect = new RectF(getWidth() - radiusX * 2, 0, getWidth(), 0 + radiusY * 2);
        // The arc starts at -90 degrees, the top of the oval, and sweeps 90 degrees clockwise to
        // its right side.
        path.arcTo(rect, -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        float curveTopPosition = 0 + radiusY;
        path.moveTo(0, curveTopPosition);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        RectF rect = new RectF(0, 0, radiusX * 2, curveTopPosition * 2);
        // A negative sweep turns counterclockwise from the top of the oval to its left side.
        path.arcTo(rect, -90, -90);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        RectF rect = new RectF(0, getHeight() - radiusY * 2, radiusX * 2, getHeight());
        // Starting at 90 degrees, the bottom of the oval, a 90 degree sweep ends on its left side.
        path.arcTo(rect, 90, 90);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radiusY);
        RectF rect = new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight());
        // Starting at 0 degrees, the right side, a 90 degree sweep ends at the bottom of the oval,
        // where the path began.
        path.arcTo(rect, 0, 90);
        path.close();

        canvas.drawPath(path, cornerPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing into a separate bitmap confines the DST_OUT erase to this view's own pixels; on
        // the real canvas it would also clear whatever lies underneath.
        Bitmap offscreenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);
        drawTopLeftCorner(offscreenCanvas);
        if (!hideBottomCorners) {
            drawBottomLeftCorner(offscreenCanvas);
            drawBottomRightCorner(offscreenCanvas);
        }
        drawTopRightCorner(offscreenCanvas);
        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
        // A new full-size bitmap is allocated and recycled on every draw.
        offscreenBitmap.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size the view by its aspect ratio
        if (aspectRatio > 0) {
            // getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED,
            // so an unconstrained dimension reads as 0.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
            int initialWidth = getMeasuredWidth();
            int initialHeight = getMeasuredHeight();

            // Height-driven case: with no width but a height, e.g. height 400, minWidth 300 and
            // ratio 1.5, the height is capped at 300 and the width becomes 450.
            if (initialWidth == 0 && initialHeight != 0) {
                int smallestDimension = initialHeight;

                if (minWidth > 0 && initialHeight > minWidth) {
                    smallestDimension = minWidth;
                }

                width = (int) (smallestDimension * aspectRatio);
                height = smallestDimension;

            } else {
                // Width-driven case: the width, capped by maxWidth, is kept and the height follows
                // from the ratio, e.g. width 300, maxWidth 200 and ratio 1.5 give 200 by 133; when
                // both dimensions are 0 the result is 0 by 0.
                height = initialWidth;
                if (maxWidth > 0 && height > maxWidth) {
                    height = maxWidth;
                }
                width = height;
                try {
                    height = (int) (width / aspectRatio);
                } catch (Exception ignore) {
                }
            }

            // 1073741823 is 2^30 - 1, the largest size that fits in a MeasureSpec's 30-bit size
            // field; if either value reaches it, both are clamped so makeMeasureSpec gets sizes it
            // can encode.
            if (width >= 1073741823 || height >= 1073741823) {
                width = 1073741823;
                height = 1073741823;
            }

            // EXACTLY makes the base class accept the computed size as it is.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        // Now call super so that it can finish it's work with the correct width and height values
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
