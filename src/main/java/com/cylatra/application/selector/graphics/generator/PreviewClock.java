/*
 * Builds clock preview bitmaps: a style thumbnail per clock, a generic clock icon scaled for a
 * size setting, and the icon placed at a screen position. Style 0 draws a disabled marker on every
 * request, while other styles are drawn by stacking the clock's asset images and rotated hands at
 * a random time, then cached in a static array sized from the configured clock count. The generic
 * icon is drawn once in the static initializer and shared by the size and position previews.
 */
package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.choices.TAppConfig;
import com.cylatra.ui.R;
import com.cylatra.util.BitmapLoaderUtils;

import java.util.Locale;
import java.util.Random;

public class PreviewClock {
    /**
     * Cache indexed by clock number minus one; created lazily with the configured clock count,
     * with entries filled on first request and kept afterwards.
     */
    private static Bitmap[] sClockPreviewBitmaps;
    /**
     * Generic clock icon drawn once at class load; stays null if the bitmap allocation fails.
     */
    private static Bitmap sClockStandardPreview;

    static {
        Util.resetPaint();
        sClockStandardPreview = Util.getNewEmptyBitmap();
        if (sClockStandardPreview != null) {
            Canvas c = new Canvas(sClockStandardPreview);
            Util.drawNormalBitmap(c, Util.SIZE, Util.getBitmapFromDrawable(R.drawable.ic_clock));
        }
    }

    /**
     * Number 0 bypasses the cache; numbers 1 and up use cache index n-1, which must be below the
     * configured clock count or the array access goes out of range.
     */
    public static Bitmap getClockStyle(int nClockNumber) {
        if (nClockNumber == 0) {
            return drawClockPreview(nClockNumber);
        }
        return getCachedPreview(nClockNumber - 1);
    }

    private static Bitmap getCachedPreview(int nIndex) {
        if (sClockPreviewBitmaps == null) {
            sClockPreviewBitmaps = new Bitmap[TAppConfig.getApplicationClocksNumber()];
        }
        // A null entry is drawn again on every call, so a preview whose allocation failed earlier
        // is retried.
        if (sClockPreviewBitmaps[nIndex] == null) {
            sClockPreviewBitmaps[nIndex] = drawClockPreview(nIndex + 1);
        }
        return sClockPreviewBitmaps[nIndex];
    }

    private static Bitmap drawClockPreview(int nClockNumber) {
        Util.resetPaint();
        Bitmap bitmap = Util.getNewEmptyBitmap();
        if (bitmap == null) {
            return null;
        }

        int size = Util.SIZE;
        RectF rectScaled = new RectF(0, 0, size, size);

        Canvas c = new Canvas(bitmap);
        // Clock number 0 means no clock and gets only the disabled-choice icon; other numbers are
        // decremented so clock 1 reads its assets from clocks/clock0/.
        if (nClockNumber == 0) {
            Util.drawNormalBitmap(c, size, size, 0.2f, Util.getBitmapFromDrawable(R.drawable.icx_disablechoice));
            return bitmap;
        } else {
            nClockNumber--;
        }

        //Clock
        Bitmap clockComponent = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "clocks/clock%d/%s", nClockNumber, TAppConfig.FILENAMES_CLOCK[0]), size, size);
        // The first three FILENAMES_CLOCK entries are full-square layers drawn in order, each over
        // the previous; a missing file is skipped.
        if (clockComponent != null) {
            c.drawBitmap(clockComponent, null, rectScaled, null);
            clockComponent.recycle();
        }

        clockComponent = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "clocks/clock%d/%s", nClockNumber, TAppConfig.FILENAMES_CLOCK[1]), size, size);
        if (clockComponent != null) {
            c.drawBitmap(clockComponent, null, rectScaled, null);
            clockComponent.recycle();
        }
        clockComponent = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "clocks/clock%d/%s", nClockNumber, TAppConfig.FILENAMES_CLOCK[2]), size, size);
        if (clockComponent != null) {
            c.drawBitmap(clockComponent, null, rectScaled, null);
            clockComponent.recycle();
        }
        //Hour hand
        Random rand = new Random();
        // A random time is picked per drawing, and because previews for numbers above 0 are
        // cached, each such clock keeps the time from its first draw.
        int nSeconds = rand.nextInt(60);
        int nMinutes = rand.nextInt(60);
        int nHours = rand.nextInt(12);

        RectF rectAngle = new RectF();
        Matrix matrix = new Matrix();
        clockComponent = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "clocks/clock%d/%s", nClockNumber, TAppConfig.FILENAMES_CLOCK[3]), size, size);
        if (clockComponent != null) {
            // Each hand image is scaled to full height and centred horizontally by its aspect
            // ratio; e.g. SIZE 200 and a 20 by 100 image give width 40 starting at x 80.
            float scaledWidth = (float) size / clockComponent.getHeight() * clockComponent.getWidth();
            float rectX = (size - scaledWidth) / 2;
            rectAngle.set(rectX, 0, scaledWidth + rectX, size);
            // Hour angle in degrees is (hours*10 + minutes/6)*3, that is 30 per hour plus 0.5 per
            // minute, turned about the square's centre; e.g. 3:30 gives (30+5)*3 = 105.
            matrix.setRotate((nHours * 10 + nMinutes / 6.0f) * 3, size / 2, size / 2);
            c.setMatrix(matrix);
            c.drawBitmap(clockComponent, null, rectAngle, null);
            // Clearing the rotation after each hand keeps it from carrying over to the next hand
            // drawn on the same canvas.
            matrix.setRotate(0);
            c.setMatrix(matrix);
            clockComponent.recycle();
        }
        //Minutes
        clockComponent = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "clocks/clock%d/%s", nClockNumber, TAppConfig.FILENAMES_CLOCK[4]), size, size);
        if (clockComponent != null) {
            float scaledWidth = (float) size / clockComponent.getHeight() * clockComponent.getWidth();
            float rectX = (size - scaledWidth) / 2;
            rectAngle.set(rectX, 0, scaledWidth + rectX, size);
            // Minute angle is (minutes*2 + seconds/30)*3, that is 6 per minute plus 0.1 per
            // second; e.g. 15 minutes 30 seconds gives (30+1)*3 = 93.
            matrix.setRotate((nMinutes * 2 + nSeconds / 30.0f) * 3, size / 2, size / 2);
            c.setMatrix(matrix);
            c.drawBitmap(clockComponent, null, rectAngle, null);
            matrix.setRotate(0);
            c.setMatrix(matrix);
            clockComponent.recycle();
        }
        //Seconds
        clockComponent = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "clocks/clock%d/%s", nClockNumber, TAppConfig.FILENAMES_CLOCK[5]), size, size);
        if (clockComponent != null) {
            float scaledWidth = (float) size / clockComponent.getHeight() * clockComponent.getWidth();
            float rectX = (size - scaledWidth) / 2;
            rectAngle.set(rectX, 0, scaledWidth + rectX, size);
            // The second hand turns 6 degrees per second about the centre of its own rectangle,
            // which lies at the square's centre because the rectangle is centred and full height.
            matrix.setRotate(nSeconds * 6, rectAngle.width() / 2 + rectAngle.left, rectAngle.height() / 2 + rectAngle.top);
            c.setMatrix(matrix);
            c.drawBitmap(clockComponent, null, rectAngle, null);
            matrix.setRotate(0);
            c.setMatrix(matrix);
            clockComponent.recycle();
        }
        return bitmap;
    }

    /**
     * Draws the shared clock icon inset on every side by the margin Util.getMarginForSize returns
     * for nClockSize, with the paint's colour filter turned on.
     */
    public static Bitmap getClockSize(int nClockSize) {
        Bitmap bitmap = Util.getNewEmptyBitmap();
        if (bitmap == null) {
            return null;
        }
        Canvas c = new Canvas(bitmap);
        Util.resetPaint();
        Util.setPaintColorFilter(true);
        float margin = Util.getMarginForSize(nClockSize);
        c.drawBitmap(sClockStandardPreview, null, new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin), Util.paint);
        return bitmap;
    }

    /**
     * Draws the position circles, then places the clock icon in a square 1/2.5 of the bitmap
     * width, e.g. 40 pixels on a 100-pixel bitmap, at the x and y Util computes for that position.
     */
    public static Bitmap getClockPosition(int position) {
        Bitmap bitmap = Util.getNewEmptyBitmap();
        if (bitmap == null) {
            return null;
        }
        Canvas c = new Canvas(bitmap);
        Util.resetPaint();
        Util.setPaintColor();
        Util.paint.setStyle(Paint.Style.FILL);
        Util.drawPositionCircles(c, Util.paint, position, bitmap.getWidth());
        float width = bitmap.getWidth() / 2.5f;
        float x = Util.getXPosition(position, bitmap.getWidth(), width);
        float y = Util.getYPosition(position, bitmap.getHeight(), width, 1);
        c.drawBitmap(sClockStandardPreview, new Rect(0, 0, sClockStandardPreview.getWidth(), sClockStandardPreview.getHeight()), new RectF(x, y, x + width, y + width), Util.paint);
        return bitmap;
    }
}
