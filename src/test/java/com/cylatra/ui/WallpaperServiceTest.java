/*
 * Starts the wallpaper service's engine under Robolectric with native graphics, lets it draw into
 * a BitmapHolder bitmap, and checks pixels of the frame. Each test saves a ChoiceMap through
 * ChoiceManager before calling startEngine, because each call builds a new engine that draws
 * whatever is saved at that moment. layerTop reads back where the first layer begins in a column.
 * Each engine's wallpaper is hidden before the next one starts on the same bitmap.
 */
package com.cylatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperServiceTest {
    /**
     * Exact ARGB values the tests expect: the first and second background styles and the first
     * layer.
     */
    private static final int BACKGROUND0 = 0xFFF06292, BACKGROUND1 = 0xFFAD1457, LAYER0 = 0xFF4CAF50;
    /**
     * Same 320 by 640 size that startEngine passes to onSurfaceChanged.
     */
    private final BitmapHolder mHolder = new BitmapHolder(320, 640);
    private final Bitmap mFrame = mHolder.bitmap;
    private ChoiceMap mChoices;

    @Before
    public void setUp() {
        // A fresh map per test with both values at 0, saved so the first engine reads it; tests
        // change further keys and save again.
        mChoices = new ChoiceMap();
        mChoices.setValue(ChoiceMap.ELEMENT_NUMBER, 0f);
        mChoices.setValue(ChoiceMap.EMOJI_NUMBER, 0f);
        ChoiceManager.saveChoicesToPersistent(mChoices);
    }

    /** The service's engine, sized as a phone and made visible, drawing on its holder. */
    private TornadoWallpaper3Preferences startEngine() {
        // The engine is cast to TornadoEngine so its mWallpaper field can be returned.
        TornadoWallpaperService.TornadoEngine engine = (TornadoWallpaperService.TornadoEngine)
                Robolectric.setupService(TornadoWallpaperService.class).onCreateEngine();
        engine.onCreate(mHolder);
        engine.onSurfaceCreated(mHolder);
        engine.onSurfaceChanged(mHolder, 0, 320, 640);
        engine.onVisibilityChanged(true);
        // Runs tasks queued on the main looper; the pixel checks right after startEngine rely on a
        // frame having been drawn by then.
        shadowOf(Looper.getMainLooper()).idle();
        return engine.mWallpaper;
    }

    /** The first row, from the top, where column x shows the first layer. */
    private int layerTop(int x) {
        // Scans top to bottom for an exact colour match, so one blended pixel does not count; -1
        // means the column never shows the layer.
        for (int y = 0; y < mFrame.getHeight(); y++) {
            if (mFrame.getPixel(x, y) == LAYER0) {
                return y;
            }
        }
        return -1;
    }

    @Test
    public void engineDrawsTheSavedChoicesAndFollowsAChange() {
        startEngine().setVisible(false);
        assertEquals(BACKGROUND0, mFrame.getPixel(10, 100));
        int layerTop = layerTop(10);
        // With the default choices the layer starts in the lower half of the 640-row frame.
        assertTrue(layerTop > 320);

        // Style 1 with no layers: the background changes and column 10 should hold no layer pixel
        // at all.
        mChoices.setValue(ChoiceMap.BACKGROUND_STYLE, 1);
        mChoices.setValue(ChoiceMap.BACKGROUND_LAYERS, 0);
        ChoiceManager.saveChoicesToPersistent(mChoices);
        TornadoWallpaper3Preferences wallpaper = startEngine();
        assertEquals(BACKGROUND1, mFrame.getPixel(10, 100));
        assertEquals(-1, layerTop(10));

        // Once hidden, a second of looper time must leave the erased bitmap at 0, showing that
        // nothing draws while hidden.
        wallpaper.setVisible(false);
        mFrame.eraseColor(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, mFrame.getPixel(10, 100));
    }

    @Test
    public void accelerometerMovesTheLayersIn3DOnly() {
        SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Runs once with parallax off (0) and once with it on (1), each with a new engine.
        for (int parallax = 0; parallax < 2; parallax++) {
            mChoices.setValue(ChoiceMap.BACKGROUND_PARALLAX, parallax);
            ChoiceManager.saveChoicesToPersistent(mChoices);
            TornadoWallpaper3Preferences wallpaper = startEngine();
            int still = layerTop(10);
            // One accelerometer reading, z = 5 at timestamp 1, sent to every registered listener.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setTimestamp(1).setValues(new float[]{0, 0, 5}).build());
            // Thirty direct draws, so the position measured is the one reached after the event.
            for (int i = 0; i < 30; i++) {
                wallpaper.drawFrame(new Canvas(mFrame));
            }
            if (parallax == 0) {
                assertEquals(still, layerTop(10));
            } else {
                assertNotEquals(still, layerTop(10));
            }
            // Hidden so it does not draw into the shared bitmap while the next engine runs.
            wallpaper.setVisible(false);
        }
    }

    /**
     * Instrumenting this package lets clock reads in its classes follow
     * ShadowSystemClock.advanceBy.
     */
    @Test
    @Config(instrumentedPackages = "com.cylatra.ui")
    public void shuffleMovesToTheNextBackgroundWhenItsTimeIsUp() {
        mChoices.setValue(ChoiceMap.BACKGROUND_SHUFFLE, 1);
        ChoiceManager.saveChoicesToPersistent(mChoices);
        TornadoWallpaper3Preferences wallpaper = startEngine();
        wallpaper.setVisible(false);
        // Thirty-one minutes is taken here to be past the shuffle period.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        wallpaper.drawFrame(new Canvas(mFrame));
        // The new style must appear both in the in-memory default map and in stored preferences.
        assertEquals(1, ChoiceManager.getDefaultChoiceMap().getValue(ChoiceMap.BACKGROUND_STYLE));
        assertEquals(1, ChoiceManager.getPrefs().getInt(ChoiceMap.BACKGROUND_STYLE, 0));
        // The new background is only checked after a second draw.
        wallpaper.drawFrame(new Canvas(mFrame));
        assertEquals(BACKGROUND1, mFrame.getPixel(10, 100));
    }
}
