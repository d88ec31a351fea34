/*
 * Draws one animated decoration taken from a shared sprite sheet. Its velocity, placement, motion
 * and destination rectangle are handled by the MovementDecoration instance it holds. Construction
 * sets up velocity and a random start frame. updateSize stores the drawing bounds and lets the
 * movement adapt to the new render height and spawn area, move advances it, and render copies the
 * cell for the current frame and state onto the canvas.
 */
package com.cylatra.element;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.cylatra.application.LoaderImage;
import com.cylatra.element.logic.MovementDecoration;
import com.cylatra.util.TornadoUtilGeneral;

public class Decoration {

    public float mFixedX;
    public float mFixedY;
    public int mCurrentState;
    public float mCurrentFrame;
    public int mRenderWidth = 0;
    public int mRenderHeight = 0;
    public float mSpeedScale = 1.0f;

    /**
     * Every decoration refers to this same movement object and passes itself in on each call.
     */
    MovementDecoration mMovement = MovementDecoration.MOVEMENT;
    public float mVelocityF;

    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public RectF mDrawingBounds = new RectF();

    public Dimensions mDimensions;
    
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
    
    public Decoration(Dimensions dimensions) {
        this.mDimensions = dimensions;

        mMovement.setupVelocity(this);

        // Starting on a random frame means decorations do not all begin on the same frame; the
        // truncated frame later picks a column of the sheet.
        mCurrentFrame = TornadoUtilGeneral.getIntRandom(mDimensions.frames);
    }

    public void updateSize(int renderHeight, RectF spawnBounds,
                           RectF drawingBounds) {

        // The new drawing bounds are stored first, then the movement adapts to the new render
        // height and spawn bounds.
        mDrawingBounds = drawingBounds;

        mMovement.beforeRender(this, renderHeight, spawnBounds);
    }

    public void move(RectF drawingBounds) {
        mMovement.move(this, drawingBounds);
    }

    public void render(Canvas canvas) {

        Bitmap image = LoaderImage.getBitmapDecoration();

        // Nothing is drawn while the shared sheet is missing or recycled.
        if (image != null && !image.isRecycled()) {

            // Frame selects the column and state the row: with 64x32 cells, frame 2.7 and state 1
            // give the source rectangle 128,32 to 192,64.
            Rect src = new Rect(((int) mCurrentFrame) * mDimensions.width,
                    mCurrentState * mDimensions.height,
                    ((int) mCurrentFrame + 1) * mDimensions.width,
                    (mCurrentState + 1) * mDimensions.height);
            RectF dest = mMovement.getDestRectangle(this);

            canvas.drawBitmap(image, src, dest, TornadoUtilGeneral.getEmptyPaint());
        }
    }

    public void resetFrame() {
        mCurrentFrame = 0;
    }

    public void setCurrentState(int currentState) {
        this.mCurrentState = currentState;
    }

    public void setFixedLocation(float x, float y) {
        mFixedX = x;
        mFixedY = y;
    }

    public void setSpeedScale(float speedScale) {
        this.mSpeedScale = speedScale;
    }
}
