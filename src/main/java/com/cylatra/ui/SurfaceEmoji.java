/*
 * Keeps a set of moving text items inside a target rectangle and draws them all with one shared
 * Paint. The items are each emoji in the configured text plus each remaining word, repeated
 * mNumbers times. The setters store the raw choice, convert it through SurfaceEmojiHelper and push
 * it to the existing items. setEmojis and setNumbers rebuild the whole set through
 * generateAllEmoji, which uses the current size, speed, animation and parallax state. run() moves
 * every item and render() draws them. Both lists are CopyOnWriteArrayList, so a rebuild on one
 * thread does not throw ConcurrentModificationException in a loop on another.
 */
package com.cylatra.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.vdurmont.emoji.EmojiParser;
import com.cylatra.element.Element;
import com.cylatra.element.Emoji;
import com.cylatra.element.logic.Movement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SurfaceEmoji {
    private float mSensorX;
    private float mSensorY;
    private List<Emoji> mEmojis;
    private RectF mTargetRectBackground;
    private Paint mPaint;
    private List<Emoji> mOtherText;
    private String mText;
    private float mSize;
    /**
     * Number of copies created for each extracted emoji and for each word.
     */
    private int mNumbers;
    private float mDXFirst, mDYFirst;
    private int mRenderWidth;
    private float mChoiceNumber;
    private int mChoiceAnimation;
    private int mParallaxState;
    private float mSpeed;
    private float mChoiceSpeed;
    private float mChoiceSize;

    public SurfaceEmoji() {
        mTargetRectBackground = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void render(Canvas c) {
        // A null canvas is ignored, so callers may pass a failed lock result directly.
        if (c == null) {
            return;
        }

        // Word items are drawn first, so emoji items appear on top of them.
        if (mOtherText != null) {
            for (Emoji emoji : mOtherText) {
                emoji.render(c, mPaint);
            }
        }

        if (mEmojis != null) {
            for (Emoji emoji : mEmojis) {
                emoji.render(c, mPaint);
            }
        }
    }

    public void run() {
        if (mEmojis != null) {
            for (Emoji emoji : mEmojis) {
                emoji.move(mTargetRectBackground);
            }
        }
        if (mOtherText != null) {
            for (Emoji emoji : mOtherText) {
                emoji.move(mTargetRectBackground);
            }
        }
    }

    public SurfaceEmoji setEmojis(String text) {
        mText = text;
        generateAllEmoji();
        return this;
    }

    public SurfaceEmoji setNumbers(Float numbers) {
        if (numbers == null) return this;
        mChoiceNumber = numbers;
        mNumbers = SurfaceEmojiHelper.getNumber(numbers);
        generateAllEmoji();
        return this;
    }

    public void generateAllEmoji() {
        // With zero copies or empty text, both lists are emptied but kept allocated, and nothing
        // is drawn.
        final boolean noNumbers = mNumbers == 0;
        final boolean noText = mText == null || mText.length() == 0;
        if (noNumbers || noText) {
            if (mEmojis != null) {
                mEmojis.clear();
            }
            if (mOtherText != null) {
                mOtherText.clear();
            }
            return;
        }
        if (mEmojis == null) {
            mEmojis = new CopyOnWriteArrayList<>();
        } else {
            mEmojis.clear();
        }
        if (mOtherText == null) {
            mOtherText = new CopyOnWriteArrayList<>();
        } else {
            mOtherText.clear();
        }

        // Each extracted emoji gets mNumbers items, e.g. 2 emoji with mNumbers 3 give 6 items.
        List<String> emojis = EmojiParser.extractEmojis(mText);
        for (int i = 0; i < emojis.size(); i++) {
            for (int j = 0; j < mNumbers; j++) {
                mEmojis.add(getNewEmoji(emojis.get(i)));
            }
        }
        // the remaining text is split into words, each shown like an emoji
        String other = EmojiParser.removeAllEmojis(mText);
        // The split is on runs of whitespace, e.g. "hi there" with mNumbers 3 gives 6 word items.
        String[] words = other.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < mNumbers; j++) {
                mOtherText.add(getNewEmoji(words[i]));
            }
        }
    }

    public SurfaceEmoji setAnimation(Integer animation) {
        if (animation == null) return this;
        mChoiceAnimation = animation;
        // Only existing items are updated here. Items created later receive the animation through
        // getNewEmoji.
        if (mEmojis != null && mEmojis.size() != 0) {
            for (Emoji emoji : this.mEmojis) {
                emoji.setMovement(mChoiceAnimation, mTargetRectBackground);
            }
        }
        if (mOtherText != null) {
            for (Emoji emoji : mOtherText) {
                emoji.setMovement(mChoiceAnimation, mTargetRectBackground);
            }
        }
        return this;
    }

    public SurfaceEmoji setSpeed(Float speed) {
        if (speed == null) return this;
        mChoiceSpeed = speed;
        // The raw choice is kept in mChoiceSpeed, and the converted factor is applied to every
        // existing item.
        mSpeed = SurfaceEmojiHelper.getSpeed(speed);
        if (mEmojis != null) {
            for (Element emoji : mEmojis) {
                emoji.setSpeedScale(mSpeed);
            }
        }
        if (mOtherText != null) {
            for (Element emoji : mOtherText) {
                emoji.setSpeedScale(mSpeed);
            }
        }
        return this;
    }

    public SurfaceEmoji setSize(Float size) {
        if (size == null) return this;
        mChoiceSize = size;
        // The size is a fraction of the rect's shorter side: 0.1 on a 1080x1920 rect gives 108 px.
        // Existing items keep the Dimensions they were built with, but the shared Paint text size
        // changes at once.
        mSize = SurfaceEmojiHelper.getSize(size);
        updateRenderWidth();
        return this;
    }

    public SurfaceEmoji updateSensorData(final float x, final float y) {
        // In parallax mode the offset is 7% of the rect per sensor unit: a sensor value of 2 on a
        // 1000 px wide rect gives 2/10*1000*0.7 = 140.
        if (mParallaxState != 0) {
            mDXFirst = (mSensorX / 10.0f) * mTargetRectBackground.width() * 0.7f;
            mDYFirst = (mSensorY / 10.0f) * mTargetRectBackground.height() * 0.7f;
        } else {
            mDXFirst = 0;
            mDYFirst = 0;
        }
        this.mSensorX = x;
        this.mSensorY = y;
        // Only emoji items get the new parallax values here. Word items keep what they received at
        // creation.
        if (mEmojis != null) {
            for (Element emoji : mEmojis) {
                // Parallax state 2 enables per-item parallax, and any other value turns it off.
                if (mParallaxState == 2) {
                    emoji.setParallaxScale(true, mSensorX, mSensorY);
                } else {
                    emoji.setParallaxScale(false, 0, 0);
                }
            }
        }
        return this;
    }


    public void updateTargetBackground(RectF targetRectBackground) {
        // The values are copied into this object's own rect, so later changes to the caller's rect
        // have no effect.
        mTargetRectBackground.set(targetRectBackground);
        updateRenderWidth();
    }

    public void updateTargetBackground(float width, float height) {
        mTargetRectBackground.set(0, 0, width, height);
        updateRenderWidth();
    }

    private void updateRenderWidth() {
        // The cast truncates, so a fractional width rounds down to whole pixels.
        mRenderWidth = (int) (Math.min(mTargetRectBackground.width(), mTargetRectBackground.height()) * mSize);
        mPaint.setTextSize(mRenderWidth);
    }

    public Emoji getNewEmoji(String emoji) {
        // Each item is square, with the render width current at creation time.
        Emoji emojiElement = new Emoji(new Element.Dimensions(mRenderWidth, mRenderWidth, 10, 1), Movement.getMovement(mChoiceAnimation));
        emojiElement.setEmoji(emoji);
        emojiElement.setSpeedScale(mSpeed);
        // The random location is taken within a rect of the target's size anchored at the origin,
        // so the target's left and top are not applied.
        emojiElement.randomizeLocation(new RectF(0, 0, mTargetRectBackground.width(), mTargetRectBackground.height()));
        if (mParallaxState == 2) {
            emojiElement.setParallaxScale(true, mSensorX, mSensorY);
        } else {
            emojiElement.setParallaxScale(false, 0, 0);
        }
        return emojiElement;
    }

    public SurfaceEmoji setParallax(int parallaxState) {
        mParallaxState = parallaxState;
        // Only state 0 clears the offsets. Other states keep them until the next updateSensorData.
        if (mParallaxState == 0) {
            mDXFirst = 0;
            mDYFirst = 0;
        }
        return this;
    }
}
