/*
 * Holds the position, animation, scale, rotation and parallax state of one sprite drawn from a
 * sheet, while a Movement decides velocity, scale factor, placement, motion and destination
 * rectangle. The constructor has the movement set up velocity, picks a random start frame, hands
 * out an instance id that cycles through the sheet's states, then sets up scale. Callers pass new
 * bounds and touch deltas through updateSize, advance with move, and draw with render, which
 * copies the current frame and state cell, optionally rotated, onto the canvas.
 */
package com.cylatra.element;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.cylatra.element.logic.Movement;
import com.cylatra.element.painters.CurrentPainter;
import com.cylatra.util.TornadoUtilGeneral;

public class Element {

    public float mX; //Element location
    public float mY;
    public int mCurrentState; //Directions
    public float mCurrentFrame; //Frames
    public float mVelocityX = 4; //Element movement
    public float mVelocityY = 2;
    public float mXCenter; //Element movement
    public int mXRadius; //Element movement

    public int mRenderWidth = 0;
    public int mRenderHeight = 0;

    public float mScaleFactor = 0.0f;
    public float mSpeedScale = 1.0f;
    public float mParallaxScale = 1.0f;

    /**
     * Counter shared by all elements; it wraps to 0 once it reaches the constructing element's
     * number of states.
     */
    private static int sInstances;
    private int mInstanceId;

    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public RectF mDrawingBounds = new RectF();

    private boolean mHasParallax = false;
    public Dimensions mDimensions;
    public Movement mMovement;

    public float mVelocityF;
    public float mDxRender;
    public float mDyRender;

    public float mAddedScaleFactor = 1.0f;
    public int mSizeVariation = 25;

    public float changeLocationSteps = 0;

    public float rotation = 0;
    public boolean rotationDirection = true;
    public float rotationDelta = 0;
    private Matrix mMatrix = new Matrix();

    public static class Dimensions {
        public int width;
        public int height;
        public int frames;
        public int states;
        
        public Dimensions(int width, int height, int frames, int states) {
            this.width = width;
            this.height = height;
            this.frames = frames;
            this.states = states;
        }
    }
    
    public Element(Element.Dimensions dimensions,
                   Movement movement) {

        this.mDimensions = dimensions;
        this.mMovement = movement;

        movement.setupVelocity(this);

        mCurrentFrame = TornadoUtilGeneral.getIntRandom(mDimensions.frames);

        // With 3 states, the first four elements get ids 0, 1, 2 and 0.
        mInstanceId = sInstances++;

        if (sInstances == mDimensions.states)
            sInstances = 0;

        this.mMovement.setupScaleFactor(this);
    }

    public void setCurrentState(int currentState) {

        // An out-of-range state falls back to this element's instance id, forced into 0..states-1:
        // with 4 states an id of 6 becomes 2, and with no states it becomes 0.
        if (currentState < 0 || currentState >= mDimensions.states) {

            if (mInstanceId < 0)
                mInstanceId = 0;
            else if (mInstanceId >= mDimensions.states) {

                if (mDimensions.states > 0)
                    mInstanceId = mInstanceId % mDimensions.states;
                else
                    mInstanceId = 0;
            }
            currentState = mInstanceId;
        }

        this.mCurrentState = currentState;
    }

    public void randomizeLocation(RectF spawnBounds) {
        mMovement.randomizeLocation(this, spawnBounds);
    }

    public void setLocation(int x, int y, int renderWidth) {

        // Render size is recomputed only when the scaled width differs from the current one, and
        // never for a zero-width cell, which would divide by zero.
        if ((int)(mScaleFactor*renderWidth) != mRenderWidth
                && mDimensions.width != 0) {

            // Height keeps the cell's aspect ratio: renderWidth 200 with 64x32 cells and scale 0.5
            // gives 100x50.
            int renderHeight = (renderWidth * mDimensions.height)
                    / mDimensions.width;

            mRenderWidth = (int)(renderWidth * mScaleFactor);
            mRenderHeight = (int)(renderHeight * mScaleFactor);
        }

        // The given point is the centre: with that 100x50 size, x 300 and y 200 put the top-left
        // at 250,175.
        this.mX = x - (mRenderWidth / 2);
        this.mY = y - (mRenderHeight / 2);
    }

    public void setRenderScale(int renderScale) {
    }

    public void setSizeDelta(int delta) {
        this.mSizeVariation = delta;
        // The scale factor is recomputed at once so the new variation takes effect.
        mMovement.setupScaleFactor(this);
    }

    public void updateSize(int renderHeight, RectF spawnBounds,
                           float deltaTouchX, float deltaTouchY, RectF drawingBounds) {

        mDrawingBounds = drawingBounds;

        mMovement.beforeRender(this, renderHeight, spawnBounds, deltaTouchX, deltaTouchY);
    }

     public void move(RectF drawingBounds) {

        mMovement.move(this, drawingBounds);
    }

    public boolean isEndOfAnimation() {
        // The truncated frame counts as last at index frames-1: with 8 frames, frame 7.2 ends the
        // animation.
        return ((int) mCurrentFrame >= mDimensions.frames - 1);
    }

    public void setParallaxScale(boolean hasParallax, float scroll, float flingSpeed) {

        mHasParallax = hasParallax;

        if (!hasParallax) {
            mParallaxScale = 1f;
        }
        else {
            // Scale grows from 0.75 by a quarter of the combined scroll and fling magnitude:
            // scroll 0.5 and fling 0.5 give 1.0.
            mParallaxScale = (0.75f + (Math.abs(scroll + flingSpeed)) / 4.0f);
        }
    }

    public void setDeltaParallax(float dx, float dy) {
    }

    public void render(Canvas canvas) {

        // The painter chooses the bitmap from the movement and the horizontal velocity.
        Bitmap image = CurrentPainter.getElement(mMovement, mVelocityX);

        RectF dest = mMovement.getDestRectangle(this);

        if (image != null && !image.isRecycled()) {

            // Rotation turns the canvas around the centre of the destination rectangle; the matrix
            // is cleared after drawing so later draws are not rotated.
            if (rotation != 0) {

                float px = dest.width() / 2 + dest.left;
                float py = dest.height() / 2 + dest.top;

                mMatrix.setRotate(rotation, px, py);

                canvas.setMatrix(mMatrix);
            }

                Rect src = new Rect(((int) mCurrentFrame) * mDimensions.width,
                        mCurrentState * mDimensions.height,
                        ((int) mCurrentFrame + 1) * mDimensions.width,
                        (mCurrentState + 1) * mDimensions.height);

                canvas.drawBitmap(image, src, dest, TornadoUtilGeneral.getEmptyPaint());

            if (rotation != 0)
                canvas.setMatrix(null);
        }
    }

    public float getRotation() {
        return rotation;
    }

    public void resetFrame() {
        mCurrentFrame = 0;
    }

    public void setSpeedScale(float speedScale) {
        this.mSpeedScale = speedScale;
    }
}
