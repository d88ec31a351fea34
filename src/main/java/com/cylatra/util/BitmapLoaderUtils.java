package com.cylatra.util;

import android.graphics.Bitmap;

import com.cylatra.application.LoaderImageBackground;

/**
 * Loads bitmaps scaled to a given size, for the previews.
 */
public class BitmapLoaderUtils {
    public static Bitmap getScaledBackground(int position, int width, int height) {
        return scale(LoaderImageBackground.loadBitmapBackground(position), width, height);
    }

    /**
     * @return the asset scaled to width x height, or null when the asset is missing
     */
    public static Bitmap getScaledBitmapFromAsset(String path, int width, int height) {
        return scale(TornadoUtilGeneral.getBitmapFromAssets(path), width, height);
    }

    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        // A bitmap already at the size is returned as is and not recycled.
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may return its input, and recycling it then would free the result.
        // Otherwise the source is recycled, so callers must not keep it.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
