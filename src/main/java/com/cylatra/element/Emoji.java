/*
 * Draws an emoji string as text instead of a sprite, reusing Element's position and scale and
 * letting callers swap in a movement by index.
 */
package com.cylatra.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylatra.element.logic.Movement;

public class Emoji extends Element {

    private static Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mEmoji;

    public Emoji(Dimensions dimensions, Movement movement) {

        super(dimensions, movement);
    }

    public void setMovement(int movement, RectF spawnBounds) {

        // An out-of-range index falls back to movement 0; the new movement then sets velocity and
        // picks a random location within the spawn bounds.
        if (movement < 0 || movement >= Movement.getNumberOfMovements())
            movement = 0;

        mMovement = Movement.getMovement(movement);
        mMovement.setupVelocity(this);
        mMovement.randomizeLocation(this, spawnBounds);
    }

    public void render(Canvas canvas, Paint emojiPaint) {

        // Size follows the given paint's text size times the scale factor, recomputed only when it
        // changes.
        if ((int)(mScaleFactor * emojiPaint.getTextSize()) != mRenderWidth) {

            mRenderWidth = (int)(mScaleFactor * emojiPaint.getTextSize());
            mRenderHeight = (int)(mScaleFactor * emojiPaint.getTextSize());
        }

        // One paint is shared by all emojis, so its size is set again before each draw.
        sPaint.setTextSize(mRenderWidth);

        canvas.drawText(mEmoji, mX, mY, sPaint);
    }

    public void setEmoji(String emoji) {
        this.mEmoji = emoji;
    }
}
