package com.cylatra.element.logic;

import android.graphics.RectF;

import com.cylatra.element.Decoration;

/**
 * A decoration stays at its fixed place (mFixedX/mFixedY, pixels, its centre) and only plays its frames.
 */
public class MovementDecoration {

    /**
     * One shared instance; it keeps no state of its own, all state is in the Decoration.
     */
    public static final MovementDecoration MOVEMENT = new MovementDecoration();

    /** Sprite frames per move step, before mSpeedScale. */
    private static final float FRAME_SPEED = 0.25f;

    /** Sets the frame speed of the decoration. */
    public void setupVelocity(Decoration d) {
        d.mVelocityF = FRAME_SPEED;
    }

    /** Sets the render size: renderHeight high, as wide as the frame's aspect ratio gives. */
    public void beforeRender(Decoration d, int renderHeight, RectF spawn) {
        d.mRenderHeight = renderHeight;
        // A frame of height 0 falls back to a square. A height of 200 and a 64x128 frame give 100
        // wide.
        d.mRenderWidth = d.mDimensions.height == 0 ? renderHeight
                : renderHeight * d.mDimensions.width / d.mDimensions.height;
    }

    /** Advances the frame, wrapping at the number of frames; the place does not change. */
    public void move(Decoration d, RectF bounds) {
        int frames = d.mDimensions.frames;
        // Fractional frames, the same wrap as Movement: 0.25 per step at speed scale 1 shows each
        // frame for 4 steps.
        d.mCurrentFrame = frames > 0 ? (d.mCurrentFrame + d.mVelocityF * d.mSpeedScale) % frames : 0;
    }

    /** Returns the render-sized rectangle centred on the fixed place. */
    public RectF getDestRectangle(Decoration d) {
        // mFixedX/mFixedY is the centre here, unlike Movement where mX/mY is the top-left corner.
        float halfW = d.mRenderWidth / 2f;
        float halfH = d.mRenderHeight / 2f;
        return new RectF(d.mFixedX - halfW, d.mFixedY - halfH, d.mFixedX + halfW, d.mFixedY + halfH);
    }
}
