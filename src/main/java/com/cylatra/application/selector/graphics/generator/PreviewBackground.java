/*
 * Builds preview bitmaps for background choices: a full background with its overlay layers, a
 * single layer with a shadow, a frame thumbnail, camera and gallery add icons, and one cell of a
 * decoration sprite sheet, plus display labels for parallax and shuffle modes. Each drawing method
 * that starts from an empty bitmap from Util returns null when that allocation fails. The static
 * sDefaultLayersFolder flag is shared by the two layer methods and remembers whether the shared
 * "layers/" folder should be tried first, so a miss there makes later lookups skip it. The
 * decoration sprite sheet is loaded once and reused by later calls.
 */
package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.application.ContextCarrier;
import com.cylatra.choices.TAppConfig;
import com.cylatra.ui.R;
import com.cylatra.util.BitmapLoaderUtils;
import com.cylatra.util.TornadoUtilGeneral;

import java.util.Locale;

public class PreviewBackground extends PreviewChoiceSpeed {
    /**
     * True while layer lookups should try the shared "layers/" folder first; a shared miss sets it
     * false so the next lookup goes straight to the numbered folder, and it returns to true only
     * when a shared lookup succeeds or both folders miss.
     */
    private static boolean sDefaultLayersFolder = true;
    /**
     * Decoration sprite sheet, loaded lazily on the first successful getBackgroundDecoration call
     * and kept for reuse.
     */
    private static Bitmap sBitmapDecorationSprite;

    /**
     * Draws background nBackgroundNumber scaled to Util.SIZE by Util.LARGE_HEIGHT, then, for
     * numbers below the configured default background, stacks the configured overlay layers on top
     * in index order.
     */
    public static Bitmap getBackgroundPreview(int nBackgroundNumber) {
        Bitmap bitmap = Util.getNewEmptyLargeBitmap();
        if (bitmap == null) {
            return null;
        }
        Canvas c = new Canvas(bitmap);
        Util.resetPaint();
        Util.paint.setAntiAlias(true);
        Util.paint.setColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));
        //Background
        Bitmap back = BitmapLoaderUtils.getScaledBackground(nBackgroundNumber, Util.SIZE, Util.LARGE_HEIGHT);
        if (back != null) {
            c.drawBitmap(back, null, new RectF(0, 0, Util.SIZE, Util.LARGE_HEIGHT), Util.paint);
            // The loaded background is only needed for this one draw, so it is recycled right away
            // to free its memory.
            back.recycle();
        }
        //Background layers
        int layers = TAppConfig.getApplicationBackgroundLayers();
        // Layers apply only to backgrounds numbered below the default; e.g. with a default of 5
        // and 3 layers, background 2 gets layer0 to layer2, while background 5 or higher gets
        // none.
        if ((nBackgroundNumber < TAppConfig.getApplicationBackgroundDefault()) && (layers > 0)) {
            Util.resetPaint();
            for (int i = 0; i < layers; i++) {
                Bitmap layer = null;
                // Try the shared layers folder first, then the per-background one
                if (sDefaultLayersFolder) {
                    layer = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "layers/layer%d.lwp", i), Util.SIZE, Util.LARGE_HEIGHT);
                }
                // A miss in the shared folder, or a skipped lookup, falls back to the
                // per-background folder; e.g. background 2, layer 1 loads layers2/layer1.lwp.
                if (layer == null) {
                    sDefaultLayersFolder = false;
                    layer = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "layers%d/layer%d.lwp", nBackgroundNumber, i), Util.SIZE, Util.LARGE_HEIGHT);
                } else {
                    sDefaultLayersFolder = true;
                }
                // Neither folder has layer i, so the loop stops at the first gap and higher
                // indices are not tried; the flag is reset so the next call starts from the shared
                // folder again.
                if (layer == null) {
                    sDefaultLayersFolder = true;
                    break;
                }
                c.drawBitmap(layer, null, new RectF(0, 0, Util.SIZE, Util.LARGE_HEIGHT), Util.paint);
                layer.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Draws a single layer with a shadow beneath it, looking it up in the shared folder first and
     * then in the folder numbered by nCurrentMode; if neither has the file, the empty bitmap is
     * returned.
     */
    public static Bitmap getBackgroundLayerPreview(int nLayerNumber, int nCurrentMode, Integer options) {
        Bitmap bitmap = Util.getNewEmptyLargeBitmap();
        if (bitmap == null) {
            return null;
        }
        Canvas c = new Canvas(bitmap);
        Util.resetPaint();
        Util.paint.setAntiAlias(true);
        Util.paint.setColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));
        Bitmap layer = null;
        // Try the shared layers folder first, then the per-mode one
        if (sDefaultLayersFolder) {
            layer = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "layers/layer%d.lwp", nLayerNumber), Util.SIZE, Util.LARGE_HEIGHT);
        }
        if (layer == null) {
            sDefaultLayersFolder = false;
            layer = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "layers%d/layer%d.lwp", nCurrentMode, nLayerNumber), Util.SIZE, Util.LARGE_HEIGHT);
        } else {
            sDefaultLayersFolder = true;
        }
        if (layer != null) {
            // The shadow is drawn before the layer so the layer covers it, and the primary colour
            // is set again on the shared paint before the layer itself is drawn.
            Util.drawShadow(c, layer, Util.SIZE, Util.LARGE_HEIGHT);
            Util.paint.setColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));
            c.drawBitmap(layer, null, new RectF(0, 0, Util.SIZE, Util.LARGE_HEIGHT), Util.paint);
            layer.recycle();
        } else {
            sDefaultLayersFolder = true;
        }
        return bitmap;
    }

    /**
     * Frame numbers above 0 are shifted down by one, e.g. 3 loads frame2.lwp and is returned as
     * loaded; number 0 also loads frame0.lwp, but only to get its size, and returns a same-sized
     * bitmap holding the disabled-choice icon drawn with factor 0.3 to mark the no-frame choice.
     */
    public static Bitmap getBackgroundFrame(int nFrameNumber) {
        Util.resetPaint();
        if (nFrameNumber != 0) {
            return BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "frames/frame%d.lwp", nFrameNumber - 1), Util.SIZE, Util.LARGE_HEIGHT);
        } else {
            Bitmap bitmap = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "frames/frame%d.lwp", nFrameNumber), Util.SIZE, Util.LARGE_HEIGHT);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap bitmapPreview = Util.getNewEmptyBitmap(width, height);
            // Only the frame's dimensions are needed, so it is recycled once the empty preview of
            // the same size has been requested.
            bitmap.recycle();
            if (bitmapPreview == null) {
                return null;
            }
            Canvas c = new Canvas(bitmapPreview);
            Util.drawNormalBitmap(c, width, height, 0.3f, Util.getBitmapFromDrawable(R.drawable.icx_disablechoice));
            return bitmapPreview;
        }
    }

    /**
     * Type 1 yields the gallery icon; any other type, including 0, yields the camera icon.
     */
    public static Bitmap getBackgroundAddIcon(int nType) {
        Bitmap bitmap = Util.getNewEmptyBitmap();
        if (bitmap == null) {
            return null;
        }
        Canvas c = new Canvas(bitmap);
        Util.resetPaint();
        if (nType != 1) {
            Util.drawNormalBitmap(c, Util.SIZE, true, Util.getBitmapFromDrawable(R.drawable.ic_camera));
        } else {
            Util.drawNormalBitmap(c, Util.SIZE, true, Util.getBitmapFromDrawable(R.drawable.ic_gallery));
        }
        return bitmap;
    }

    /**
     * Cuts one cell out of the decoration sprite sheet, where columns are animation frames and
     * rows are decoration states, and draws the middle column of row nDecorationNumber centred in
     * a Util.SIZE square, with an optional shadow first.
     */
    public static Bitmap getBackgroundDecoration(int nDecorationNumber, boolean shadow) {
        Bitmap bitmap = Util.getNewEmptyBitmap();
        if (bitmap == null) {
            return null;
        }
        Canvas c = new Canvas(bitmap);
        int nFrames = TAppConfig.getApplicationDecorationFrames();
        int nDecorations = TAppConfig.getApplicationDecorationStates();
        if (sBitmapDecorationSprite == null) {
            // The sheet is requested at nFrames*SIZE by nDecorations*SIZE so each cell is
            // nominally SIZE square; if loading fails the field stays null and loading is retried
            // on the next call.
            sBitmapDecorationSprite = BitmapLoaderUtils.getScaledBitmapFromAsset("decoration.lwp", nFrames * Util.SIZE, nDecorations * Util.SIZE);
        }
        if (sBitmapDecorationSprite != null) {
            float drawImageWidth = (float) sBitmapDecorationSprite.getWidth() / nFrames;
            float drawImageHeight = (float) sBitmapDecorationSprite.getHeight() / nDecorations;
            // A non-square cell is inset on its short side to keep its aspect; e.g. cells 100 wide
            // and 80 tall with SIZE 200 give diff 10 and scale 2, so vertical is 20 and the cell
            // fills 200 by 160.
            float diff = Math.abs(drawImageWidth - drawImageHeight) / 2.0f;
            float scale = Util.SIZE / drawImageWidth;
            float horizontal = 0, vertical = 0;
            if (drawImageWidth > drawImageHeight) {
                vertical = diff * scale;
            } else if (drawImageHeight > drawImageWidth) {
                horizontal = diff * scale;
            }
            // Integer division picks the middle column, e.g. 5 frames give column 2 and 4 frames
            // also give column 2.
            int middleFrame = nFrames / 2;
            if (middleFrame < 0) {
                middleFrame = 0;
            }
            // The prefix ++ makes the right edge middleFrame+1, so the source rectangle is exactly
            // one column wide and one row tall, truncated to whole pixels.
            Rect rectPart = new Rect((int) (middleFrame * drawImageWidth), (int) (nDecorationNumber * drawImageHeight), (int) (++middleFrame * drawImageWidth), (int) ((nDecorationNumber + 1) * drawImageHeight));
            RectF rectScaled = new RectF(horizontal, vertical, Util.SIZE - horizontal, Util.SIZE - vertical);
            if(shadow){
                Util.drawShadow(c,sBitmapDecorationSprite, rectPart, rectScaled);
            }
            c.drawBitmap(sBitmapDecorationSprite, rectPart, rectScaled, TornadoUtilGeneral.getEmptyPaint());
        }
        return bitmap;
    }
    /**
     * Maps parallax modes 0 to 2 to their labels; any other mode gives an empty string.
     */
    public static String getParallaxName(int mode) {
        switch (mode) {
            case 0:
                return "2D";
            case 1:
                return "3D";
            case 2:
                return "4D";
        }
        return "";
    }

    /**
     * Maps shuffle modes 0 to 4 to their interval labels; any other mode gives an empty string.
     */
    public static String getShuffleName(int mode) {
        switch (mode) {
            case 0:
                return "never";
            case 1:
                return "30 min";
            case 2:
                return "1 hour";
            case 3:
                return "1 day";
            case 4:
                return "1 week";
        }
        return "";
    }

}
