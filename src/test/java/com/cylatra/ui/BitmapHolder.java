/*
 * A test surface holder: every lockCanvas wraps the same ARGB_8888 bitmap, so anything drawn
 * through the holder can be read back as pixels.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.shadows.ShadowSurfaceView;

/** A surface holder whose canvas draws into a bitmap. */
public class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
    public final Bitmap bitmap;

    public BitmapHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(bitmap);
    }
}
