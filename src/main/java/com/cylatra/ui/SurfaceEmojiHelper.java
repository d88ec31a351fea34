package com.cylatra.ui;

/**
 * Maps the emoji sliders (0..1) to what the emoji surface draws.
 */
public class SurfaceEmojiHelper {
    /**
     * @return how many copies of each emoji and word, 0 to 10
     */
    public static int getNumber(float value) {
        // Rounded, so 0.25 gives 3 (2.5 rounds up) and 0.04 gives 0.
        return Math.round(value * 10);
    }

    /**
     * @return speed scale, 0.25 to 1.75
     */
    public static float getSpeed(float value) {
        // The middle slider value 0.5 gives 1.0.
        return 0.25f + value * 1.5f;
    }

    /**
     * @return share of the shorter screen side, 0.05 to 0.2
     */
    public static float getSize(float value) {
        // 0.5 gives 0.125 of the shorter side.
        return 0.05f + value * 0.15f;
    }
}
