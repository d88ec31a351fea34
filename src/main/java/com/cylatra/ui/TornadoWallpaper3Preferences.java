/*
 * Turns the saved choices into the state of the background, layer and emoji surfaces and into
 * lists of moving actors and fixed decorations, then redraws them on the holder from the main
 * looper while visible. surfaceChanged and setVisible(true) both call applyChoices, which does
 * nothing until the size is known. It reloads the background only when the size, style or
 * own-image file changed, but rebuilds actors and decorations on every call. drawOnHolder locks
 * the canvas, runs drawFrame, posts the result and schedules itself again. The accelerometer
 * observer set in the instance initializer pushes each tilt reading to the three surfaces.
 */
package com.cylatra.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.cylatra.application.LoaderImage;
import com.cylatra.application.LoaderImageBackground;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.element.Decoration;
import com.cylatra.element.Element;
import com.cylatra.element.logic.Movement;
import com.cylatra.element.painters.CurrentPainter;
import com.cylatra.res.R;
import com.cylatra.util.TornadoUtilGeneral;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The wallpaper: applies the saved choices to its surfaces and draws their frames on its holder.
 * It is the live wallpaper's drawing (see TornadoWallpaperService) and the customize screen's preview.
 */
public class TornadoWallpaper3Preferences extends TornadoWallpaper1Setup {
    /** recycles bitmaps that were replaced, once a frame still drawing them is done */
    public static final ScheduledExecutorService serviceFree = Executors.newSingleThreadScheduledExecutor();
    /** delay before a replaced bitmap is recycled */
    public static long timeMili = 1000;
    /**
     * Milliseconds between the end of one frame and the start of the next, so drawing runs a
     * little under 30 frames a second.
     */
    private static final long FRAME_DELAY = 33;
    /**
     * How many decorations are spread along the bottom edge.
     */
    private static final int DECORATIONS = 3;

    private final SurfaceBackground mBackground = new SurfaceBackground();
    private final SurfaceLayers mLayers = new SurfaceLayers();
    private final SurfaceEmoji mEmoji = new SurfaceEmoji();
    private final SurfaceParallax mParallax = new SurfaceParallax();
    /**
     * Copy-on-write lists: a drawFrame loop walks the snapshot it started with, so applyChoices
     * can clear and refill them without disturbing a loop already running.
     */
    private final List<Element> mElements = new CopyOnWriteArrayList<>();
    private final List<Decoration> mDecorations = new CopyOnWriteArrayList<>();
    /**
     * The draw loop is posted to the main looper, so drawFrame and drawOnHolder run on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDrawLoop = this::drawOnHolder;
    /**
     * Bounds in which actors move and which decorations receive. Empty until applyChoices first
     * loads a background.
     */
    private RectF mElementSpace = new RectF();
    private Bitmap mFrame;
    /**
     * -1 matches no real style or frame choice, so the first applyChoices loads both. The loaded
     * size starts at 0, and applyChoices returns while the size is 0, so its first real call
     * always counts as resized.
     */
    private int mLoadedBackground = -1, mLoadedFrame = -1, mLoadedWidth, mLoadedHeight;
    private String mLoadedFile; // an own image's file: adding or removing images moves others to the same position

    {
        // the accelerometer's parallax feeds every surface
        mParallax.registerObserver((x, y) -> {
            mBackground.updateSensorData(x, y);
            mLayers.updateSensorData(x, y);
            mEmoji.updateSensorData(x, y);
        });
    }

    public TornadoWallpaper3Preferences(Context context) {
        super(context);
    }

    public TornadoWallpaper3Preferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the draw loop. Choices are only applied here if the size is already known.
        setVisible(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Choices are reapplied after super has handled the change; a new width or height makes
        // applyChoices reload the background.
        super.surfaceChanged(holder, format, width, height);
        applyChoices();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        setVisible(false);
    }

    @Override
    public void setVisible(boolean value) {
        super.setVisible(value);
        // Drops any pending frame before posting a new one. setVisible(true) arrives from both
        // surfaceCreated and onVisibilityChanged, and this keeps a single draw loop running.
        mHandler.removeCallbacks(mDrawLoop);
        if (value) {
            applyChoices(); // registers the accelerometer once the size, and so the parallax state, is known
            mHandler.post(mDrawLoop);
        } else {
            // Sensors are released while hidden. The draw loop also stays stopped, because its
            // pending post was just removed.
            mParallax.unregisterSensors(getContext());
        }
    }

    /**
     * Applies the saved choices (ChoiceManager's default map) to every surface; nothing before the size is known.
     */
    public void applyChoices() {
        // Until the size is known, nothing is applied and mOnWallpaperLoaded is not called.
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        ChoiceMap choices = ChoiceManager.getDefaultChoiceMap();
        Resources res = getContext().getResources();
        int style = (Integer) choices.getValue(ChoiceMap.BACKGROUND_STYLE);
        int parallax = (Integer) choices.getValue(ChoiceMap.BACKGROUND_PARALLAX);
        // Compared with the size of the last background load, not with the previous call.
        boolean resized = mWidth != mLoadedWidth || mHeight != mLoadedHeight;
        LoaderImageBackground.ImageTypeIndex type = LoaderImageBackground.getType(style);
        // No type gives a null file. Objects.equals treats two nulls as equal, so a missing file
        // alone never forces a reload.
        String file = type == null ? null : LoaderImageBackground.getFileName(type);
        // A reload happens for a new size, a new style, or the same style whose own-image file
        // changed. For example, removing an earlier own image can shift a different file into this
        // position.
        if (resized || style != mLoadedBackground || !Objects.equals(file, mLoadedFile)) {
            Bitmap background = LoaderImageBackground.loadBitmapBackground(style);
            RectF target = TornadoUtilGeneral.getDrawingRect(background, mWidth, mHeight);
            mBackground.setDimensions(mWidth, mHeight);
            mBackground.setBackgroundIndex(background, res.getInteger(R.integer.parallax_background_offset), target, target);
            // The layers get their own copy of target, so later changes to either rectangle do not
            // reach the other.
            mLayers.setWidth(mWidth).setHeight(mHeight).setTargetRectBackground(new RectF(target));
            mLayers.initLayers(style, res.getInteger(R.integer.parallax_layers), res.getIntArray(R.array.parallax_layers_offsets));
            mEmoji.updateTargetBackground(mWidth, mHeight);
            mElementSpace = TornadoUtilGeneral.getDrawingSpace(style, target, mWidth, mHeight);
            // Records what was loaded, so the next call skips this block unless something changed.
            mLoadedBackground = style;
            mLoadedFile = file;
            mLoadedWidth = mWidth;
            mLoadedHeight = mHeight;
        }
        int frame = (Integer) choices.getValue(ChoiceMap.BACKGROUND_FRAME);
        if (frame != mLoadedFrame) {
            // Choice 0 means no frame. Choice N loads frames/frame(N-1).lwp; for example, choice 2
            // loads frames/frame1.lwp.
            mFrame = frame == 0 ? null : TornadoUtilGeneral.getBitmapFromAssets(String.format(Locale.US, "frames/frame%d.lwp", frame - 1));
            mLoadedFrame = frame;
        }
        mLayers.setEnabledLayersCode((Integer) choices.getValue(ChoiceMap.BACKGROUND_LAYERS));
        mBackground.setParallaxState(parallax);
        mLayers.setParallaxState(parallax);
        mEmoji.setParallax(parallax);
        mParallax.setParallaxState(parallax);
        // Sensors are only registered while visible, matching setVisible(false), which unregisters
        // them.
        if (mIsVisible) {
            mParallax.registerSensors(getContext()); // the state may have just left 2D
        }
        // When the shuffle fires, the style advances by one and wraps around. With 10 backgrounds,
        // style 9 becomes 0. The new style is saved and the choices are reapplied, which reloads
        // the background because the style changed.
        mBackground.setShuffle((Integer) choices.getValue(ChoiceMap.BACKGROUND_SHUFFLE), () -> {
            choices.setValue(ChoiceMap.BACKGROUND_STYLE, (style + 1) % LoaderImageBackground.getNumberOfTotalBackgrounds());
            ChoiceManager.saveChoicesToPersistent(choices);
            applyChoices();
        });
        mEmoji.setSize((Float) choices.getValue(ChoiceMap.EMOJI_SIZE));
        mEmoji.setSpeed((Float) choices.getValue(ChoiceMap.EMOJI_SPEED));
        mEmoji.setAnimation((Integer) choices.getValue(ChoiceMap.EMOJI_ANIMATION));
        mEmoji.setNumbers((Float) choices.getValue(ChoiceMap.EMOJI_NUMBER));
        mEmoji.setEmojis((String) choices.getValue(ChoiceMap.EMOJI_ITEMS));
        // Actors and decorations are rebuilt on every call, so all positions are randomized again.
        setupElements(choices, res);
        setupDecorations(choices, res);
        if (mOnWallpaperLoaded != null) {
            mOnWallpaperLoaded.onWallpaperLoaded();
        }
    }

    private void setupElements(ChoiceMap choices, Resources res) {
        mElements.clear();
        // The unmirrored sprite (direction 1) is used only to measure frame size. Without it, no
        // actors are created.
        Bitmap sprite = CurrentPainter.getPainter().getElement(1);
        if (sprite == null) {
            return;
        }
        int frames = res.getInteger(R.integer.frames);
        int states = res.getInteger(R.integer.states);
        // The sprite is a grid of frames columns by states rows. An 800x400 sprite with 8 frames
        // and 2 states gives 100x200 cells; integer division drops any remainder.
        Element.Dimensions dimensions = new Element.Dimensions(sprite.getWidth() / frames, sprite.getHeight() / states, frames, states);
        Movement movement = Movement.getMovement(res.getInteger(R.integer.movement));
        // The 0..1 slider scales the resource count. For example, 0.5 times 15 is 7.5, which
        // rounds to 8 actors.
        int number = Math.round((Float) choices.getValue(ChoiceMap.ELEMENT_NUMBER) * res.getInteger(R.integer.number_of_actors));
        float speed = SurfaceEmojiHelper.getSpeed((Float) choices.getValue(ChoiceMap.ELEMENT_SPEED));
        // A share of the shorter screen side. At slider 0.5 the share is 0.125, so a 1080-pixel
        // side gives 135 pixels.
        int height = (int) (Math.min(mWidth, mHeight) * SurfaceEmojiHelper.getSize((Float) choices.getValue(ChoiceMap.ELEMENT_SIZE)));
        // The slider maps to 0..50, rounded; 0.3 gives 15.
        int sizeDelta = Math.round((Float) choices.getValue(ChoiceMap.ELEMENT_SIZE_DELTA) * 50);
        for (int i = 0; i < number; i++) {
            Element element = new Element(dimensions, movement);
            element.setCurrentState(-1);
            element.setSizeDelta(sizeDelta);
            element.setSpeedScale(speed);
            element.updateSize(height, mElementSpace, 0, 0, mElementSpace);
            element.randomizeLocation(mElementSpace);
            mElements.add(element);
        }
    }

    private void setupDecorations(ChoiceMap choices, Resources res) {
        mDecorations.clear();
        Bitmap sprite = LoaderImage.getBitmapDecoration();
        if (sprite == null) {
            return;
        }
        int frames = res.getInteger(R.integer.frames);
        int states = res.getInteger(R.integer.states);
        Decoration.Dimensions dimensions = new Decoration.Dimensions(sprite.getWidth() / frames, sprite.getHeight() / states, frames, states);
        float speed = SurfaceEmojiHelper.getSpeed((Float) choices.getValue(ChoiceMap.DECORATION_SPEED));
        // One fifth of the shorter side; 1080 gives 216 pixels.
        int height = Math.min(mWidth, mHeight) / 5;
        // fixed places, side by side along the bottom of the screen
        for (int i = 0; i < DECORATIONS; i++) {
            Decoration decoration = new Decoration(dimensions);
            decoration.setCurrentState((Integer) choices.getValue(ChoiceMap.DECORATION_STYLE));
            decoration.setSpeedScale(speed);
            // Evenly spaced at quarters of the width. A 1080-pixel width places them at 270, 540
            // and 810.
            decoration.setFixedLocation(mWidth * (i + 1f) / (DECORATIONS + 1), mHeight - height);
            decoration.updateSize(height, mElementSpace, mElementSpace);
            mDecorations.add(decoration);
        }
    }

    /**
     * Runs the surfaces one step and draws one frame: background, layers, decorations, actors, emoji, frame.
     */
    public void drawFrame(Canvas c) {
        // The parallax runs first, so this frame's tilt reaches the surfaces before they step.
        mParallax.run();
        mBackground.run();
        mLayers.run();
        mEmoji.run();
        // Black clears the previous frame wherever the background does not cover the canvas.
        c.drawColor(Color.BLACK);
        mBackground.render(c);
        mLayers.render(c);
        // Draw order sets the stacking: decorations cover the layers, actors cover decorations,
        // and emoji cover actors.
        for (Decoration decoration : mDecorations) {
            decoration.move(mElementSpace);
            decoration.render(c);
        }
        for (Element element : mElements) {
            element.move(mElementSpace);
            element.render(c);
        }
        mEmoji.render(c);
        // The chosen frame image is drawn last, on top of everything else.
        mBackground.render(c, mFrame);
    }

    private void drawOnHolder() {
        // Once hidden, the loop returns without rescheduling, which ends it.
        if (!mIsVisible) {
            return;
        }
        // lockCanvas can return null. That frame is skipped, but the loop still reschedules.
        Canvas c = mHolder.lockCanvas();
        if (c != null) {
            try {
                drawFrame(c);
            } finally {
                mHolder.unlockCanvasAndPost(c);
            }
        }
        mHandler.postDelayed(mDrawLoop, FRAME_DELAY);
    }
}
