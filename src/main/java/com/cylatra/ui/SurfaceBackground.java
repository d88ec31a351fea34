/*
 * Draws one background bitmap into a display rectangle, optionally enlarged and shifted for
 * parallax, and fires a callback each time a shuffle interval elapses. setBackgroundIndex swaps
 * the bitmap and rectangles under mLock, defers recycling of the old bitmap and computes the
 * parallax margins. updateSensorData turns sensor values into offsets from those margins. run()
 * rebuilds the render rectangle and checks the shuffle timer, and render() draws under the same
 * lock. Until setBackgroundIndex has run, the margins are zero, so sensor data produces no offset.
 */
package com.cylatra.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ExternalCrashing;

import java.util.concurrent.TimeUnit;

public class SurfaceBackground implements Runnable {
    private Bitmap mBackground;
    private RectF mDisplayRect;
    private RectF mElementDrawingRect;
    protected int mHeight;
    protected int mWidth;
    private final Object mLock = new Object();
    private float mScaleX;
    private float mScaleY;
    /**
     * Parallax offsets in pixels: the sensor value times the matching margin.
     */
    private float mDX, mDY;
    private long mShuffle;
    /**
     * -1 means no shuffle has been configured yet.
     */
    private long mLastChange = -1;
    private int mChoiceShuffle;
    private Runnable mOnShuffle;
    private int mParallaxState;
    private RectF mRenderBackground;

    public SurfaceBackground() {
        mDisplayRect = new RectF();
        mRenderBackground = new RectF();
        mElementDrawingRect = new RectF();
    }

    public void setDimensions(int width, int height) {
        setWidth(width)
                .setHeight(height);
    }

    public void setShuffle(Integer shuffle, Runnable onShuffle) {
        if (shuffle == null) return;
        mOnShuffle = onShuffle;

        // The timer restarts only on the first call or when the choice changes, so re-applying the
        // same setting does not postpone the next shuffle.
        if (mLastChange == -1 || shuffle != mChoiceShuffle) {
            mLastChange = System.currentTimeMillis();
        }
        mChoiceShuffle = shuffle;
        mShuffle = SurfaceBackgroundHelper.getBackgroundShuffle(shuffle);
    }

    public void setBackgroundIndex(Bitmap photo, int scale, RectF target, RectF targetElement) {
        synchronized (mLock) {
            Bitmap last = mBackground;
            // A null or recycled photo clears the background, so render draws nothing until a new
            // one is set.
            if (photo != null && !photo.isRecycled()) {
                mBackground = photo;
            } else {
                mBackground = null;
            }
            // recycle the previous bitmap later, so a frame still drawing it is not affected
            TornadoWallpaper3Preferences.serviceFree.schedule(() -> {
                // Skipping the case where the same bitmap is passed again keeps the bitmap now in
                // use from being recycled.
                if (last != null && !last.isRecycled() && last != photo) {
                    last.recycle();
                }
            }, TornadoWallpaper3Preferences.timeMili, TimeUnit.MILLISECONDS);
            mDisplayRect.set(target);
            mElementDrawingRect.set(targetElement);
        }
        // Scale is per mille of the display size: scale 50 on a 1000 px wide rect gives a 50 px
        // margin on each side.
        final float scalePercent = scale / 1000.f;
        mScaleX = mDisplayRect.width() * scalePercent;
        mScaleY = mDisplayRect.height() * scalePercent;
    }

    @Override
    public void run() {
        if (mParallaxState != 0) {
            // The rect grows by the margin on each side and shifts by the sensor offset, e.g.
            // 0..1000 with margin 50 and mDX 20 gives -30..1070. While |mDX| stays within the
            // margin, the bitmap still covers the display rect.
            mRenderBackground.set(
                    mDisplayRect.left - mScaleX + mDX,
                    mDisplayRect.top - mScaleY + mDY,
                    mDisplayRect.right + mScaleX + mDX,
                    mDisplayRect.bottom + mScaleY + mDY
            );
        } else {
            mRenderBackground.set(mDisplayRect);
        }

        // A zero choice disables shuffling. The timestamp is reset before the callback runs, so
        // the callback fires once per interval.
        if (mChoiceShuffle != 0 && System.currentTimeMillis() - mLastChange - mShuffle > 0) {
            mLastChange = System.currentTimeMillis();
            if (mOnShuffle != null) {
                mOnShuffle.run();
            }
        }
    }

    public void render(Canvas c) {
        // The unlocked check avoids taking the lock when there is nothing to draw. It is repeated
        // inside the lock because the bitmap may be swapped in between.
        if (mBackground == null || mBackground.isRecycled()) {
            return;
        }
        synchronized (mLock) {
            if (mBackground != null && !mBackground.isRecycled()) {
                try {
                    c.drawBitmap(mBackground, null, mRenderBackground, null);
                } catch (Exception ex) {
                    ExternalCrashing.log(ex);
                }
            }
        }
    }

    /**
     * Draws a caller-supplied bitmap into the same parallax rect that run() computed.
     */
    public void render(Canvas c, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        synchronized (mLock) {
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    c.drawBitmap(bitmap, null, mRenderBackground, null);
                } catch (RuntimeException ex) {
                    ExternalCrashing.log(ex);
                }
            }
        }
    }

    public Bitmap getBackground() {
        return mBackground;
    }

    /**
     * Returns the internal RectF itself, so changing it changes what gets drawn.
     */
    public RectF getDisplayRect() {
        return mDisplayRect;
    }

    public RectF getElementDrawingRect() {
        return mElementDrawingRect;
    }

    public SurfaceBackground setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public SurfaceBackground setParallaxState(int parallaxState) {
        mParallaxState = parallaxState;
        return this;
    }

    public SurfaceBackground setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    /**
     * Example: x 0.5 with a 50 px margin gives mDX 25. The offset takes effect at the next run().
     */
    public SurfaceBackground updateSensorData(final float x, final float y) {
        this.mDX = x * this.mScaleX;
        this.mDY = y * this.mScaleY;
        return this;
    }
}
