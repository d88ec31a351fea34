package com.cylatra.application;

import android.graphics.Bitmap;

import com.cylatra.util.TornadoUtilGeneral;

/**
 * The sprites of the decorations and of the magic touch, each loaded once from the assets.
 */
public class LoaderImage {
    private static Bitmap sDecoration;
    private static Bitmap sMagicTouch;

    public static Bitmap getBitmapDecoration() {
        // The asset is decoded on the first request and then kept. If the loader returns null, the
        // next call tries again.
        if (sDecoration == null) {
            sDecoration = TornadoUtilGeneral.getBitmapFromAssets("decoration.lwp");
        }
        return sDecoration;
    }

    public static Bitmap getBitmapMagicTouch() {
        if (sMagicTouch == null) {
            sMagicTouch = TornadoUtilGeneral.getBitmapFromAssets("magictouch.lwp");
        }
        return sMagicTouch;
    }
}
