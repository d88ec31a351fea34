package com.cylatra.ui;

/**
 * How often the background changes by itself, for each shuffle choice.
 */
public class SurfaceBackgroundHelper {
    /**
     * Values are milliseconds: one day is 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L;
    // never, 30 min, 1 hour, 1 day, 1 week: the names of PreviewBackground.getShuffleName
    private static final long[] SHUFFLES = {0, 30 * MINUTE, 60 * MINUTE, 24 * 60 * MINUTE, 7 * 24 * 60 * MINUTE};

    /**
     * @return milliseconds between two backgrounds, 0 for never
     */
    public static long getBackgroundShuffle(int shuffle) {
        // Unknown shuffle indices count as never, not an out-of-range read.
        if (shuffle < 0 || shuffle >= SHUFFLES.length) {
            return 0;
        }
        return SHUFFLES[shuffle];
    }
}
