/*
 * Draws a stack of layer bitmaps loaded from assets, each in its own rectangle that is enlarged
 * and shifted for parallax by a per-layer amount. A bit mask decides which layers are drawn.
 * setLayerSet records the chosen set and runs the loader on the first choice. initLayers loads the
 * bitmaps, defers recycling of the old ones and computes the margins. updateSensorData turns
 * sensor values into offsets, run() rebuilds the rectangles and render() draws the enabled layers.
 * mLock guards the arrays shared by initLayers, run and render.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ExternalCrashing;
import com.cylatra.util.BitDecoder;
import com.cylatra.util.TornadoUtilGeneral;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SurfaceLayers implements Runnable {
    private RectF mTargetRectBackground;
    /**
     * Index i holds asset layer i. Layers are drawn in index order, so higher indices appear on
     * top.
     */
    private Bitmap[] mLayers;
    private RectF[] mRenders;
    /**
     * Per-layer parallax margin in pixels, derived from the offsets in per mille of the target
     * size.
     */
    private float[] mScaleX;
    private float[] mScaleY;
    private float[] mDx;
    private float[] mDy;
    private Integer mChoiceLayerset;
    protected int mHeight;
    protected int mWidth;
    /**
     * Bit i set enables drawing of layer i.
     */
    private int mEnabledLayersCode;
    private final Object mLock = new Object();
    private int mParallaxState;

    public SurfaceLayers() {
        mTargetRectBackground = new RectF();
    }

    public SurfaceLayers updateSensorData(final float sensorX, final float sensorY) {
        // Before initLayers has run the arrays are null, so sensor data is ignored.
        if (mDx == null || mDy == null || mScaleX == null || mScaleY == null) {
            return this;
        }
        // initLayers reads offsets[i] for every i < size, and this loop reads mScaleX[i] for every
        // i < offsets.length. The two lengths must therefore be equal, or an
        // ArrayIndexOutOfBoundsException follows.
        for (int i = 0; i < mDx.length; i++) {
            this.mDx[i] = mScaleX[i] * sensorX;
            this.mDy[i] = mScaleY[i] * sensorY;
        }
        return this;
    }

    public void setLayerSet(final Integer layersSetIndex, RectF targetRectBackground, Runnable layerLoader) {
        if (layersSetIndex == null) {
            return;
        }
        // The first choice runs the loader and leaves the target rect alone. Later changes update
        // the rect but do not call the loader.
        if (mChoiceLayerset == null) {
            mChoiceLayerset = layersSetIndex;
            layerLoader.run();
            return;
        }
        if (!layersSetIndex.equals(mChoiceLayerset)) {
            mChoiceLayerset = layersSetIndex;
            mTargetRectBackground.set(targetRectBackground);
        }
    }

    public void initLayers(Integer choiceLayerSet, int size, int[] offsets) {
        if (choiceLayerSet == null) return;
        synchronized (mLock) {
            // The array is allocated only once. Later calls keep its length, so size must not
            // exceed the first size.
            if (mLayers == null) {
                mLayers = new Bitmap[size];
            }
            // A snapshot of the current bitmaps lets them be recycled after the delay, while a
            // frame may still be drawing them.
            Bitmap[] tmp = new Bitmap[mLayers.length];
            for (int i = 0; i < mLayers.length; i++) {
                tmp[i] = mLayers[i];
            }
            // use the common layer files until one is missing, then fall back to the chosen set
            boolean useCommonLayers = true;
            for (int i = 0; i < size; i++) {
                mLayers[i] = null;
                if (useCommonLayers) {
                    // Layer 2 is looked up as "layers/layer2.lwp", and with set 3 the fallback is
                    // "layers3/layer2.lwp". After the first miss, every later layer comes from the
                    // chosen set.
                    mLayers[i] = TornadoUtilGeneral.getBitmapFromAssets(String.format(Locale.US, "layers/layer%d.lwp", i));
                }
                if (mLayers[i] == null) {
                    mLayers[i] = TornadoUtilGeneral.getBitmapFromAssets(String.format(Locale.US, "layers%d/layer%d.lwp", choiceLayerSet, i));
                    useCommonLayers = false;
                }
            }
            TornadoWallpaper3Preferences.serviceFree.schedule(() -> {
                for (Bitmap bitmap : tmp) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }, TornadoWallpaper3Preferences.timeMili, TimeUnit.MILLISECONDS);

            // New zeroed arrays drop any previous sensor offset until the next updateSensorData.
            mDx = new float[offsets.length];
            mDy = new float[offsets.length];

            mRenders = new RectF[size];
            for (int j = 0; j < mRenders.length; j++) {
                mRenders[j] = new RectF();
                // Each render rect starts as a copy of the target, so render has a valid rect
                // before run() has executed.
                mRenders[j].set(mTargetRectBackground);
            }
            mScaleX = new float[size];
            mScaleY = new float[size];
            for (int i = 0; i < size; i++) {
                // An offset of 30 on a 1080 px wide target gives a 32.4 px margin.
                mScaleX[i] = (offsets[i] / 1000f) * mTargetRectBackground.width();
                mScaleY[i] = (offsets[i] / 1000f) * mTargetRectBackground.height();
            }
        }
    }

    @Override
    public void run() {
        if (mRenders == null) {
            return;
        }
        for (int i = 0; i < mRenders.length; i++) {
            // The lock is taken per layer, so a render or initLayers call may interleave between
            // layers.
            synchronized (mLock) {
                if (mRenders[i] == null) {
                    mRenders[i] = new RectF();
                }
                if (mParallaxState != 0) {
                    // The layer grows by its margin on each side and shifts by its sensor offset,
                    // so layers with larger offsets move further.
                    mRenders[i].set(
                            mTargetRectBackground.left - mScaleX[i] + mDx[i],
                            mTargetRectBackground.top - mScaleY[i] + mDy[i],
                            mTargetRectBackground.right + mScaleX[i] + mDx[i],
                            mTargetRectBackground.bottom + mScaleY[i] + mDy[i]
                    );
                } else {
                    mRenders[i].set(mTargetRectBackground);
                }
            }
        }
    }

    public void render(Canvas c) {
        if (mLayers == null) {
            return;
        }
        for (int i = 0; i < mLayers.length; i++) {
            synchronized (mLock) {
                // Only layers whose bit in mEnabledLayersCode BitDecoder.getBit reports as set are
                // drawn.
                if (BitDecoder.getBit(mEnabledLayersCode, i)) {
                    Bitmap layer = mLayers[i];
                    // A layer missing from the assets or already recycled is skipped, and the
                    // other layers are still drawn.
                    if (layer == null || layer.isRecycled()) {
                        continue;
                    }
                    try {
                        c.drawBitmap(layer, null, mRenders[i], null);
                    } catch (RuntimeException ex) {
                        ExternalCrashing.log(ex);
                    }
                }
            }
        }
    }

    public void setEnabledLayersCode(int enabledLayersCode) {
        this.mEnabledLayersCode = enabledLayersCode;
    }

    public SurfaceLayers setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public SurfaceLayers setParallaxState(int parallaxState) {
        mParallaxState = parallaxState;
        return this;
    }

    /**
     * This stores the caller's RectF itself, unlike setLayerSet, which copies into it. Later
     * changes to that rect therefore affect initLayers and run.
     */
    public void setTargetRectBackground(RectF targetRectBackground) {
        this.mTargetRectBackground = targetRectBackground;
    }

    public SurfaceLayers setWidth(int width) {
        this.mWidth = width;
        return this;
    }
}
