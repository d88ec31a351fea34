package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.ui.R;
import com.cylatra.util.TornadoUtilGeneral;

/**
 * Shared paint and drawing steps of the option previews (96 pixels wide).
 */
public class Util {
    static final int SIZE = 96;
    static final int LARGE_HEIGHT = 153;
    private static final float SHADOW_OFFSET = 3;
    /**
     * This paint is shared by all previews. A color or color filter set on it stays for later
     * draws until resetPaint or another set call.
     */
    public static Paint paint = TornadoUtilGeneral.getEmptyPaint();

    public static void resetPaint() {
        paint = TornadoUtilGeneral.getEmptyPaint();
    }

    public static Bitmap getNewEmptyBitmap() {
        return getNewEmptyBitmap(SIZE, SIZE);
    }

    public static Bitmap getNewEmptyLargeBitmap() {
        return getNewEmptyBitmap(SIZE, LARGE_HEIGHT);
    }

    /**
     * @return a transparent bitmap, or null when there is no memory for it
     */
    public static Bitmap getNewEmptyBitmap(int width, int height) {
        // Callers must handle a null result, because OutOfMemoryError is caught and only logged.
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ExternalCrashing.log(e);
            return null;
        }
    }

    public static Bitmap getBitmapFromDrawable(int id) {
        return TornadoUtilGeneral.drawableToBitmap(ContextCarrier.get().getResources().getDrawable(id, null));
    }

    /**
     * Draws the bitmap as a centred square, leaving the share margin of the shorter side on each side.
     */
    public static void drawNormalBitmap(Canvas c, int width, int height, float margin, Bitmap bitmap) {
        // With width 96, height 153 and margin 0.1, side = 96 × 0.8 = 76.8, left = 9.6 and top =
        // 38.1.
        float side = Math.min(width, height) * (1 - 2 * margin);
        float left = (width - side) / 2;
        float top = (height - side) / 2;
        c.drawBitmap(bitmap, null, new RectF(left, top, left + side, top + side), paint);
    }

    /**
     * Draws the bitmap over a square of the size, tinted with the primary colour when colorFilter is set.
     */
    public static void drawNormalBitmap(Canvas c, int size, boolean colorFilter, Bitmap bitmap) {
        // The filter stays on the shared paint after this draw.
        setPaintColorFilter(colorFilter);
        drawNormalBitmap(c, size, bitmap);
    }

    public static void drawNormalBitmap(Canvas c, int size, Bitmap bitmap) {
        // Uses a 10% margin on each side. For size 96, this draws a 76.8 px square at 9.6.
        drawNormalBitmap(c, size, size, 0.1f, bitmap);
    }

    public static void drawShadow(Canvas c, Bitmap bitmap, float width, float height) {
        drawShadow(c, bitmap, null, new RectF(0, 0, width, height));
    }

    /**
     * Draws the shape of the bitmap part, darkened and shifted, under where the part is drawn.
     */
    public static void drawShadow(Canvas c, Bitmap bitmap, Rect part, RectF target) {
        // extractAlpha keeps only the shape. It is drawn in the shadow paint's colour and recycled
        // right after.
        Bitmap shape = bitmap.extractAlpha();
        Paint shadow = TornadoUtilGeneral.getEmptyPaint();
        // Black at alpha 96 of 255.
        shadow.setColor(Color.argb(96, 0, 0, 0));
        RectF shifted = new RectF(target);
        shifted.offset(SHADOW_OFFSET, SHADOW_OFFSET);
        c.drawBitmap(shape, part, shifted, shadow);
        shape.recycle();
    }

    public static void setPaintColor() {
        paint.setColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary, null));
    }

    public static void setPaintColorFilter(boolean enabled) {
        paint.setColorFilter(enabled ? new PorterDuffColorFilter(
                ContextCarrier.get().getResources().getColor(R.color.colorPrimary, null), PorterDuff.Mode.SRC_IN) : null);
    }

    /**
     * @return the margin around a preview of the size option: the larger the size, the smaller the margin
     */
    public static float getMarginForSize(int size) {
        // SIZE / 12 is 8 px per step. Size 0 gives 32, size 1 gives 24, size 3 gives 8, and size 4
        // or more gives no margin.
        return Math.max(0, 4 - size) * SIZE / 12f;
    }

    /**
     * Draws a dot at each of the nine positions (3 x 3) of a square preview of the width, the chosen one larger.
     */
    public static void drawPositionCircles(Canvas c, Paint p, int position, int width) {
        // For width 96, cells are 32 px wide, centres are at 16, 48 and 80, the chosen dot has
        // radius 5.33 and the others 2.67.
        float cell = width / 3f;
        for (int i = 0; i < 9; i++) {
            float radius = i == position ? cell / 6 : cell / 12;
            c.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, radius, p);
        }
    }

    /**
     * @return left of an item of the size at the position's column (0 left, 1 centre, 2 right)
     */
    public static float getXPosition(int position, int width, float size) {
        // The column is position % 3. For width 96 and size 32, the lefts are 0, 32 and 64.
        return (position % 3) * (width - size) / 2;
    }

    /**
     * @return top of lines items of the size, one under another, at the position's row (0 top, 1 middle, 2 bottom)
     */
    public static float getYPosition(int position, int height, float size, int lines) {
        // The row is position / 3. For height 153, size 20 and 2 lines, row 1 has top (153 − 40) /
        // 2 = 56.5.
        return (position / 3) * (height - size * lines) / 2;
    }
}
