package com.cylatra.element.logic;

import android.content.res.Resources;
import android.graphics.RectF;

import com.cylatra.element.Element;
import com.cylatra.util.TornadoUtilGeneral;

/**
 * How an element moves: 0 falling, 1 rising, 2 floating inside the bounds.
 * Velocities are pixels per move step (one step per drawn frame) before mSpeedScale and
 * mParallaxScale; mVelocityF is sprite frames per step. mX/mY is the element's top-left
 * corner (for an Emoji, the start of the text baseline).
 */
public abstract class Movement {

    /**
     * The order of this array is the movement index that getMovement reads: 0 falling, 1 rising, 2
     * floating.
     */
    private static final Movement[] MOVEMENTS = {
            new Vertical(true), new Vertical(false), new Floating()
    };

    /** Largest tilt, in degrees, of a falling or rising element. */
    private static final float MAX_ROTATION = 15f;

    /** Returns how many movements there are. */
    public static int getNumberOfMovements() {
        return MOVEMENTS.length;
    }

    /** Returns the movement with the given index, movement 0 when the index is out of range. */
    public static Movement getMovement(int index) {
        if (index < 0 || index >= MOVEMENTS.length)
            index = 0;
        return MOVEMENTS[index];
    }

    /** Gives the element its speeds (velocity, frame speed, rotation). */
    public abstract void setupVelocity(Element e);

    /** Moves the element one step inside the bounds and advances its frame. */
    public abstract void move(Element e, RectF bounds);

    /** Returns whether the sprite may be mirrored by the sign of mVelocityX. */
    public boolean canMirror() {
        return false;
    }

    /** Sets mScaleFactor to mAddedScaleFactor varied by up to +-mSizeVariation percent. */
    public void setupScaleFactor(Element e) {
        int variation = Math.abs(e.mSizeVariation);
        // For a draw in 0..2*variation this gives -variation..variation. A variation of 20 scales
        // mAddedScaleFactor by 0.8 to 1.2.
        int percent = TornadoUtilGeneral.getIntRandom(2 * variation + 1) - variation;
        // The 0.01 floor keeps the scale positive when the variation is 100 percent or more.
        e.mScaleFactor = Math.max(0.01f, e.mAddedScaleFactor * (1 + percent / 100f));
    }

    /** Puts the element at a random place inside spawn, with a random sway radius. */
    public void randomizeLocation(Element e, RectF spawn) {
        e.mX = spawn.left + TornadoUtilGeneral.getIntRandom(spawn.width());
        e.mY = spawn.top + TornadoUtilGeneral.getIntRandom(spawn.height());
        e.mXCenter = e.mX;
        e.mXRadius = TornadoUtilGeneral.getIntRandom(spawn.width() / 10);
    }

    /** Sets the render size from renderHeight and the scale factor, and keeps the touch offset. */
    public void beforeRender(Element e, int renderHeight, RectF spawn, float dTouchX, float dTouchY) {
        e.mRenderHeight = (int) (renderHeight * e.mScaleFactor);
        // A frame of height 0 would divide by zero, so the element is drawn square. A render
        // height of 100 and a 50x80 frame give 100*50/80, about 62.
        e.mRenderWidth = e.mDimensions.height == 0 ? e.mRenderHeight
                : e.mRenderHeight * e.mDimensions.width / e.mDimensions.height;
        e.mDxRender = dTouchX;
        e.mDyRender = dTouchY;
    }

    /** Returns where the element is drawn, the touch offset included. */
    public RectF getDestRectangle(Element e) {
        float left = e.mX + e.mDxRender;
        float top = e.mY + e.mDyRender;
        return new RectF(left, top, left + e.mRenderWidth, top + e.mRenderHeight);
    }

    static void advanceFrame(Element e) {
        int frames = e.mDimensions.frames;
        // The frame position is fractional, so slow speeds hold a frame for several steps. At 0.25
        // per step and speed scale 1, each frame shows for 4 steps.
        e.mCurrentFrame = frames > 0 ? (e.mCurrentFrame + e.mVelocityF * e.mSpeedScale) % frames : 0;
    }

    static float dp(float value) {
        // Uses the system display density, so speeds look alike on screens of different densities.
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    static float randomFrameSpeed() {
        return 0.2f + TornadoUtilGeneral.getIntRandom(10) / 100f;
    }

    /** Falling (down) or rising: straight through the bounds, swaying around mXCenter. */
    private static class Vertical extends Movement {
        private final boolean mDown;

        Vertical(boolean down) {
            mDown = down;
        }

        @Override
        public void setupVelocity(Element e) {
            // Density-scaled speed of 1 plus a random whole number of dp per step.
            e.mVelocityY = dp(1 + TornadoUtilGeneral.getIntRandom(3));
            e.mVelocityF = randomFrameSpeed();
            e.rotation = 0;
            e.rotationDelta = 0.1f * TornadoUtilGeneral.getIntRandom(4);
            e.rotationDirection = TornadoUtilGeneral.getBooleanRandom();
        }

        @Override
        public void move(Element e, RectF bounds) {
            float step = e.mVelocityY * e.mSpeedScale * e.mParallaxScale;
            e.mY += mDown ? step : -step;

            // It wraps only once a full render height past the edge, so the element is off screen
            // before it reappears a render height beyond the other edge.
            if (mDown && e.mY > bounds.bottom + e.mRenderHeight) {
                e.mY = bounds.top - e.mRenderHeight;
                reenter(e, bounds);
            } else if (!mDown && e.mY < bounds.top - e.mRenderHeight) {
                e.mY = bounds.bottom + e.mRenderHeight;
                reenter(e, bounds);
            }

            // two sway periods per bounds height; mXCenter shifts the phase per element
            float wave = Math.max(bounds.height(), 1f) / 2;
            // The phase follows mY, not time. Bounds 1000 high give a wave of 500, one full sway
            // every 500 pixels of travel.
            double phase = 2 * Math.PI * (e.mY + e.mXCenter) / wave;
            e.mX = e.mXCenter + (float) (e.mXRadius * Math.sin(phase));

            e.rotation += (e.rotationDirection ? 1 : -1) * e.rotationDelta * e.mSpeedScale;
            // The tilt swings between -15 and +15 degrees. Clamping means an overshoot never
            // passes the limit, and the direction reverses there.
            if (Math.abs(e.rotation) >= MAX_ROTATION) {
                e.rotation = Math.signum(e.rotation) * MAX_ROTATION;
                e.rotationDirection = !e.rotationDirection;
            }

            advanceFrame(e);
        }

        private void reenter(Element e, RectF bounds) {
            // A new sway centre each time the element wraps, so it re-enters at another x.
            e.mXCenter = bounds.left + TornadoUtilGeneral.getIntRandom(bounds.width() - e.mRenderWidth);
        }
    }

    /** Floating: moves with mVelocityX/mVelocityY and turns back at the edges of the bounds. */
    private static class Floating extends Movement {

        @Override
        public void setupVelocity(Element e) {
            // A random sign on each axis, so an element can start in any diagonal direction.
            e.mVelocityX = dp(1 + TornadoUtilGeneral.getIntRandom(2))
                    * (TornadoUtilGeneral.getBooleanRandom() ? 1 : -1);
            e.mVelocityY = dp(0.5f + TornadoUtilGeneral.getIntRandom(2))
                    * (TornadoUtilGeneral.getBooleanRandom() ? 1 : -1);
            e.mVelocityF = randomFrameSpeed();
            e.rotation = 0;
            e.rotationDelta = 0;
        }

        @Override
        public boolean canMirror() {
            // Floating moves both left and right, so the sprite is mirrored to face its way.
            return true;
        }

        @Override
        public void move(Element e, RectF bounds) {
            float scale = e.mSpeedScale * e.mParallaxScale;
            e.mX += e.mVelocityX * scale;
            e.mY += e.mVelocityY * scale;

            // The max keeps the limit at the left or top edge when the element is larger than the
            // bounds, so it pins there instead of reversing every step.
            float maxX = Math.max(bounds.left, bounds.right - e.mRenderWidth);
            float maxY = Math.max(bounds.top, bounds.bottom - e.mRenderHeight);
            if (e.mX < bounds.left) {
                e.mX = bounds.left;
                // Uses abs rather than negation, so the velocity points inward even when the
                // element stays past the edge for several steps.
                e.mVelocityX = Math.abs(e.mVelocityX);
            } else if (e.mX > maxX) {
                e.mX = maxX;
                e.mVelocityX = -Math.abs(e.mVelocityX);
            }
            if (e.mY < bounds.top) {
                e.mY = bounds.top;
                e.mVelocityY = Math.abs(e.mVelocityY);
            } else if (e.mY > maxY) {
                e.mY = maxY;
                e.mVelocityY = -Math.abs(e.mVelocityY);
            }

            advanceFrame(e);
        }
    }
}
