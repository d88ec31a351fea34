/*
 * Tests the drawing surfaces and element movement without a real display. Emoji items are counted
 * by recording drawText calls on a canvas subclass. Movement types are checked by stepping
 * elements inside a 100 x 200 bounds, layer enabling and background parallax by sampling pixels of
 * rendered bitmaps. The background shuffle timing is driven by Robolectric's fake clock.
 */
package com.cylatra;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylatra.application.LoaderImageBackground;
import com.cylatra.element.Element;
import com.cylatra.element.logic.Movement;
import com.cylatra.ui.SurfaceBackground;
import com.cylatra.ui.SurfaceEmoji;
import com.cylatra.ui.SurfaceEmojiHelper;
import com.cylatra.ui.SurfaceLayers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfacesTest {
    /**
     * 100 wide, 200 high; shared by every element test.
     */
    private static final RectF BOUNDS = new RectF(0, 0, 100, 200);

    /** the texts the surface draws, each with where it is drawn */
    private static List<String> drawnTexts(SurfaceEmoji emoji) {
        List<String> drawn = new ArrayList<>();
        // Only drawText is overridden; each call is recorded as "text@x,y" so two renders compare
        // equal only if every text lands in the same place.
        emoji.render(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + "@" + x + "," + y);
            }
        });
        return drawn;
    }

    private static long count(List<String> drawn, String text) {
        // Matching text plus "@" counts only entries of exactly that text, not texts that merely
        // start with it.
        return drawn.stream().filter(d -> d.startsWith(text + "@")).count();
    }

    @Test
    public void emojiSurfaceMakesMovingItemsPerEmojiAndWord() {
        SurfaceEmoji emoji = new SurfaceEmoji();
        emoji.updateTargetBackground(320, 640);
        emoji.setSize(0.5f).setSpeed(0.5f).setAnimation(0);
        emoji.setNumbers(0.5f).setEmojis("love \uD83C\uDF39\u2764");
        // The string splits into three items, the word, a two-char surrogate pair and a single
        // char, and each is expected n times.
        int n = SurfaceEmojiHelper.getNumber(0.5f);
        List<String> drawn = drawnTexts(emoji);
        assertEquals(3 * n, drawn.size());
        assertEquals(n, count(drawn, "love"));
        assertEquals(n, count(drawn, "\uD83C\uDF39"));
        assertEquals(n, count(drawn, "\u2764"));
        // run() steps every item, so the recorded positions must differ from the first render.
        emoji.run();
        assertNotEquals(drawn, drawnTexts(emoji));

        // A number of 0 draws nothing, and an empty item string draws nothing even with a non-zero
        // number.
        emoji.setNumbers(0f);
        assertEquals(0, drawnTexts(emoji).size());
        emoji.setNumbers(0.2f).setEmojis("");
        assertEquals(0, drawnTexts(emoji).size());
    }

    /** moves a new element until its y jumps back (re-entry); returns {y before, y after} */
    private static float[] moveUntilReentry(Element e) {
        // Capped at 2000 steps; a single step that moves y by more than the bounds' height can
        // only be the jump back to the far side.
        for (int step = 0; step < 2000; step++) {
            float y = e.mY;
            e.move(BOUNDS);
            if (Math.abs(e.mY - y) > BOUNDS.height()) {
                return new float[]{y, e.mY};
            }
        }
        throw new AssertionError("never re-entered");
    }

    private static Element element(int movement) {
        // The movement is chosen by index, and the element is sized and then placed at random
        // inside BOUNDS before its first step.
        Element e = new Element(new Element.Dimensions(10, 20, 2, 1), Movement.getMovement(movement));
        e.updateSize(20, BOUNDS, 0, 0, BOUNDS);
        e.randomizeLocation(BOUNDS);
        return e;
    }

    @Test
    public void movementsFallRiseAndFloat() {
        // Movement 0 increases y on each step and re-enters from below the bottom to above the
        // top.
        Element falling = element(0);
        float y = falling.mY;
        falling.move(BOUNDS);
        assertTrue(falling.mY > y);
        float[] fall = moveUntilReentry(falling);
        assertTrue(fall[0] > BOUNDS.bottom && fall[1] < BOUNDS.top);

        // Movement 1 is the reverse: y decreases and re-entry goes from above the top to below the
        // bottom.
        Element rising = element(1);
        y = rising.mY;
        rising.move(BOUNDS);
        assertTrue(rising.mY < y);
        float[] rise = moveUntilReentry(rising);
        assertTrue(rise[0] < BOUNDS.top && rise[1] > BOUNDS.bottom);

        // The floating element must stay fully inside BOUNDS on each step; only steps from 1000 on
        // are unioned, and that union must reach all four edges, so it is still turning back at
        // each edge late in the run.
        Element floating = element(2);
        RectF visited = new RectF(); // still turning back at every edge after many steps
        for (int step = 0; step < 3000; step++) {
            floating.move(BOUNDS);
            RectF at = new RectF(floating.mX, floating.mY, floating.mX + floating.mRenderWidth, floating.mY + floating.mRenderHeight);
            assertTrue(at.toString(), BOUNDS.contains(at));
            if (step >= 1000) {
                visited.union(at);
            }
        }
        assertEquals(BOUNDS, visited);

        // Only movement 2 can be mirrored; indices 3 and -1 return the very instance of movement
        // 0.
        assertFalse(Movement.getMovement(0).canMirror() || Movement.getMovement(1).canMirror());
        assertTrue(Movement.getMovement(2).canMirror());
        assertSame(Movement.getMovement(0), Movement.getMovement(3));
        assertSame(Movement.getMovement(0), Movement.getMovement(-1));
    }

    @Test
    public void onlyEnabledLayersAreDrawn() {
        SurfaceLayers layers = new SurfaceLayers();
        // Matching the target to the layers' own 80 x 128 size keeps the rows unscaled: a quarter
        // of 128 starts at row 96, an eighth at row 112.
        layers.setTargetRectBackground(new RectF(0, 0, 80, 128)); // the layers' own size
        layers.initLayers(0, 2, new int[]{60, 90});
        layers.setParallaxState(0).run();
        // layer 0 covers the bottom quarter (rows 96..), layer 1 the bottom eighth (rows 112..)
        int[][] expected = {{0, 0}, {0xFF4CAF50, 0xFF4CAF50}, {0, 0xFF1B5E20}, {0xFF4CAF50, 0xFF1B5E20}};
        // Bit 0 of the code enables layer 0 and bit 1 layer 1. Row 104 lies only in layer 0's band
        // and row 120 in both, where layer 1 is drawn on top; for code 2, row 104 is transparent
        // and row 120 shows layer 1.
        for (int code = 0; code < 4; code++) {
            Bitmap b = Bitmap.createBitmap(80, 128, Bitmap.Config.ARGB_8888);
            layers.setEnabledLayersCode(code);
            layers.render(new Canvas(b));
            assertEquals("code " + code, expected[code][0], b.getPixel(40, 104));
            assertEquals("code " + code, expected[code][1], b.getPixel(40, 120));
        }
    }

    /** draws the background onto a 200 x 200 canvas and gives the pixels at x = 105 and 115, y = 50 */
    private static String pixels(SurfaceBackground background, int parallax, float sensorX) {
        // The sensor's y is always 0; only x varies between calls.
        background.setParallaxState(parallax).updateSensorData(sensorX, 0).run();
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        background.render(new Canvas(b));
        return Integer.toHexString(b.getPixel(105, 50)) + " " + Integer.toHexString(b.getPixel(115, 50));
    }

    @Test
    public void backgroundParallaxFollowsTheSensorOnlyIn3D() {
        SurfaceBackground background = new SurfaceBackground();
        RectF display = new RectF(0, 0, 100, 100);
        // offset 100 thousandths: the background is drawn 10 px larger on each side and moves 10 px per sensor unit
        background.setBackgroundIndex(LoaderImageBackground.loadBitmapBackground(0), 100, display, display);
        // With parallax 0 the background stays within the 100 px display and the sensor is
        // ignored, so nothing reaches x = 105. With parallax 1 and sensor 0 it spans -10..110,
        // reaching 105 but not 115. Sensor 1 moves it 10 px to 0..120, covering both.
        assertEquals("0 0", pixels(background, 0, 1));
        assertEquals("fff06292 0", pixels(background, 1, 0));
        assertEquals("fff06292 fff06292", pixels(background, 1, 1));
    }

    @Test
    @Config(instrumentedPackages = "com.cylatra.ui") // System.currentTimeMillis follows SystemClock
    public void shuffleRunsOnlyWhenItsTimeHasPassed() {
        // The lambdas cannot assign locals, so they count runs in this array: slot 0 for
        // halfHourly, slot 1 for never.
        int[] runs = new int[2];
        SurfaceBackground halfHourly = new SurfaceBackground(), never = new SurfaceBackground();
        halfHourly.setShuffle(1, () -> runs[0]++);
        never.setShuffle(0, () -> runs[1]++);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(29));
        // 29 minutes is short of the interval for shuffle setting 1, so nothing runs; at 31
        // minutes the first run shuffles and the second, at the same time, must not.
        halfHourly.run();
        assertEquals(0, runs[0]);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        halfHourly.run();
        halfHourly.run();
        assertEquals(1, runs[0]);
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        // Setting 0 never shuffles, even after 8 days.
        never.run();
        assertEquals(0, runs[1]);
        never.setShuffle(1, () -> runs[1]++); // chosen later: its time starts now
        never.run();
        assertEquals(0, runs[1]);
    }
}
