/*
 * Exercises the background image store in LoaderImageBackground: saving camera and gallery
 * bitmaps, how they are numbered after the built-in backgrounds, loading them at a fixed size, and
 * removing them, plus the refusal of bad saves and removals. It also samples pixels of the preview
 * bitmaps made by PreviewBackground and PreviewClock, checks the rectangle helpers of
 * TornadoUtilGeneral with traced numbers, and reads a bitmap through a content URI. Colours are
 * compared exactly where the source is lossless and with assertNear where the stored image is
 * JPEG.
 */
package com.cylatra;

import static com.cylatra.application.LoaderImageBackground.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.selector.graphics.generator.PreviewBackground;
import com.cylatra.application.selector.graphics.generator.PreviewClock;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.util.TornadoUtilGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    /**
     * Colours that the built-in background 0 and the preview icons are expected to contain
     * exactly.
     */
    private static final int PINK = 0xFFF06292, PRIMARY = 0xFFE91E63, ICON = 0xFF616161;

    /**
     * A bitmap of the given size filled with one colour, used as input images and as throwaway
     * bitmaps for the rectangle helpers.
     */
    private static Bitmap solid(int color, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** JPEG keeps a plain colour within a few steps per channel */
    private static void assertNear(int expected, int actual) {
        // Compares the four bytes of each colour one by one, from shift 0 (blue) up to shift 24
        // (alpha), each within 6; the actual colour in hex is the failure message.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >>> shift & 0xFF, actual >>> shift & 0xFF, 6);
        }
    }

    private static void assertType(ImageType type, int index, ImageTypeIndex actual) {
        assertEquals(type, actual.type);
        assertEquals(index, actual.index);
    }

    @Test
    public void ownBackgroundsAreSavedCountedLoadedAndRemoved() {
        // With three built-in backgrounds, both the gallery save and the later camera save are
        // expected to return 4.
        assertEquals(4, save(solid(Color.BLUE, 100, 200), ImageType.GALLERY));
        // cameras come before galleries: the count is up to the last camera image
        assertEquals(4, save(solid(Color.RED, 400, 300), ImageType.CAMERA));
        // Two own images on top of three built-in ones give 5 in total, and the persisted style
        // choice's option count follows that total.
        assertEquals(2, getNumberOfUserBackgrounds());
        assertEquals(5, getNumberOfTotalBackgrounds());
        assertEquals(5, ChoiceManager.getNewMapFromPersistent().getMaxOptions(ChoiceMap.BACKGROUND_STYLE));
        // Positions 0..2 are assets, 3 is the first camera image, 4 the first gallery image, and 5
        // is past the end, so getType gives null.
        assertType(ImageType.ASSET, 2, getType(2));
        assertType(ImageType.CAMERA, 0, getType(3));
        assertType(ImageType.GALLERY, 0, getType(4));
        assertNull(getType(5));

        // The 400 x 300 camera image comes back 800 x 1280, so loading scales to one fixed size
        // rather than keeping the saved size; (400, 640) is the centre of that.
        Bitmap camera = loadBitmapBackground(3), gallery = loadBitmapBackground(4);
        assertEquals(800, camera.getWidth());
        assertEquals(1280, camera.getHeight());
        assertNear(Color.RED, camera.getPixel(400, 640));
        assertNear(Color.BLUE, gallery.getPixel(400, 640));
        // Background 0 is compared exactly because it is a built-in image, not a JPEG-saved one.
        assertEquals(PINK, loadBitmapBackground(0).getPixel(40, 64));
        // /proc/self/fd lists the process's open file descriptors; after 30 loads the count may
        // grow by fewer than 10, so a stream left open on each load would fail. This only works
        // where /proc exists.
        int files = new File("/proc/self/fd").list().length; // loading an own image leaves no file open
        for (int i = 0; i < 30; i++) loadBitmapBackground(3);
        assertTrue(new File("/proc/self/fd").list().length < files + 10);

        // Removing the camera image moves the gallery image down from position 4 to 3.
        remove(getType(3));
        assertEquals(4, getNumberOfTotalBackgrounds());
        assertType(ImageType.GALLERY, 0, getType(3));
    }

    @Test
    public void badSavesRemovesAndPositionsAreRefused() {
        // A null bitmap and the DAILY type are both refused with -1, and neither adds an extra
        // background.
        assertEquals(-1, save(null, ImageType.GALLERY));
        assertEquals(-1, save(solid(Color.RED, 10, 10), ImageType.DAILY));
        assertEquals(0, getNumberOfExtraBackgrounds());
        assertEquals(4, save(solid(Color.RED, 10, 10), ImageType.GALLERY));
        // Removing a built-in asset, a gallery index past the single saved image, and a negative
        // index must all be ignored, leaving the total at 4.
        remove(getType(0));
        remove(new ImageTypeIndex(ImageType.GALLERY, 1));
        remove(new ImageTypeIndex(ImageType.GALLERY, -1));
        assertEquals(4, getNumberOfTotalBackgrounds());
        // Position 4 is past the end after one saved image, and loading it is expected to yield a
        // bitmap whose corner is PINK, the colour background 0 shows.
        assertEquals(PINK, loadBitmapBackground(4).getPixel(0, 0));
    }

    @Test
    public void backgroundPreviews() {
        // The preview is 96 x 153; column 48 is its middle, and rows 20, 125 and 150 sample the
        // sky and the two layer bands.
        Bitmap preview = PreviewBackground.getBackgroundPreview(0);
        assertEquals(96, preview.getWidth());
        assertEquals(153, preview.getHeight());
        assertEquals(PINK, preview.getPixel(48, 20));
        assertEquals(0xFF4CAF50, preview.getPixel(48, 125));
        assertEquals(0xFF1B5E20, preview.getPixel(48, 150));

        // The first argument picks the layer: 0 gives only the upper band, 1 only the lower band,
        // and 7, beyond the layers, leaves (48, 150) transparent.
        assertEquals(0xFF4CAF50, PreviewBackground.getBackgroundLayerPreview(0, 0, 3).getPixel(48, 125));
        assertEquals(0, PreviewBackground.getBackgroundLayerPreview(7, 0, 3).getPixel(48, 150));
        Bitmap layer1 = PreviewBackground.getBackgroundLayerPreview(1, 0, 3);
        assertEquals(0, layer1.getPixel(48, 125));
        assertEquals(0xFF1B5E20, layer1.getPixel(48, 150));

        // Frame 0 is a "none" icon drawn in ICON at its centre; frame 1 is white at its left edge
        // and transparent inside; frame 3 is past the options and gives null.
        Bitmap none = PreviewBackground.getBackgroundFrame(0), frame = PreviewBackground.getBackgroundFrame(1);
        assertEquals(ICON, none.getPixel(48, 76));
        assertEquals(96, frame.getWidth());
        assertEquals(153, frame.getHeight());
        assertEquals(Color.WHITE, frame.getPixel(1, 76));
        assertEquals(0, frame.getPixel(48, 76));
        assertNull(PreviewBackground.getBackgroundFrame(3));

        // Both add icons, types 0 and 1, must show PRIMARY at their centre and a transparent
        // corner.
        for (int type = 0; type < 2; type++) {
            Bitmap add = PreviewBackground.getBackgroundAddIcon(type);
            assertEquals(PRIMARY, add.getPixel(48, 48));
            assertEquals(0, add.getPixel(2, 2));
        }
        assertEquals(0xFFFFEB3B, PreviewBackground.getBackgroundDecoration(0, true).getPixel(48, 48));
        assertEquals(0xFF4FC3F7, PreviewBackground.getBackgroundDecoration(1, true).getPixel(48, 48));
    }

    @Test
    public void clockPreviews() {
        // As with frames, style 0 is a "none" icon in ICON on a transparent square; style 1 is a
        // 96-wide clock sampled at its top middle.
        Bitmap none = PreviewClock.getClockStyle(0), clock = PreviewClock.getClockStyle(1);
        assertEquals(96, clock.getWidth());
        assertEquals(ICON, none.getPixel(48, 48));
        assertEquals(0, none.getPixel(2, 2));
        assertEquals(0xFF5C6BC0, clock.getPixel(48, 2)); // the numbers ring, which no hand reaches

        // Size 0 leaves (20, 48) transparent while size 4 is large enough to cover it with
        // PRIMARY.
        assertEquals(0, PreviewClock.getClockSize(0).getPixel(20, 48));
        assertEquals(PRIMARY, PreviewClock.getClockSize(4).getPixel(20, 48));
        // Position 0 draws something at (30, 19), near the top left, and position 8 leaves that
        // point empty.
        Bitmap topLeft = PreviewClock.getClockPosition(0);
        assertEquals(96, topLeft.getHeight());
        assertNotEquals(0, topLeft.getPixel(30, 19));
        assertEquals(0, PreviewClock.getClockPosition(8).getPixel(30, 19));
    }

    @Test
    public void drawingRectsAndSpace() {
        Bitmap background = loadBitmapBackground(0); // 80 x 128
        RectF crop = TornadoUtilGeneral.getDrawingRect(background, 320, 640);
        // The bitmap is scaled to cover the target: 640 / 128 = 5 gives 400 x 640, centred in 320
        // wide, so left = (320 - 400) / 2 = -40 and right = 360.
        assertEquals(new RectF(-40, 0, 360, 640), crop);
        // Without a bitmap the whole target is used.
        assertEquals(new RectF(0, 0, 320, 640), TornadoUtilGeneral.getDrawingRect(null, 320, 640));

        // Unlike getDrawingRect, this scales to fit inside: 200 x 100 into 100 x 100 uses 0.5,
        // giving 100 x 50 centred at top 25; 100 x 200 gives 50 x 100 at left 25; a square into a
        // square fills it.
        assertEquals(new RectF(0, 25, 100, 75), TornadoUtilGeneral.getScaledBitmapRect(solid(0, 200, 100), 100, 100));
        assertEquals(new RectF(25, 0, 75, 100), TornadoUtilGeneral.getScaledBitmapRect(solid(0, 100, 200), 100, 100));
        assertEquals(new RectF(0, 0, 50, 50), TornadoUtilGeneral.getScaledBitmapRect(solid(0, 100, 100), 50, 50));

        // element bounds 0..100 % of the space, kept on the screen
        assertEquals(new RectF(0, 0, 320, 640), TornadoUtilGeneral.getDrawingSpace(0, crop, 320, 640));
        // With 9 the given rectangle, already on the screen, comes back unchanged; with 0 and the
        // crop that overhangs by 40 on each side, the result is cut back to the 320 x 640 screen.
        assertEquals(new RectF(15, 20, 115, 220), TornadoUtilGeneral.getDrawingSpace(9, new RectF(15, 20, 115, 220), 320, 640));
        RectF empty = new RectF();
        // An empty rectangle comes back as the same instance and null comes back as null.
        assertSame(empty, TornadoUtilGeneral.getDrawingSpace(0, empty, 320, 640));
        assertNull(TornadoUtilGeneral.getDrawingSpace(0, null, 320, 640));
    }

    @Test
    public void bitmapFromContentUri() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the pixel read back later can be compared exactly.
        solid(Color.GREEN, 4, 6).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        boolean[] closed = {false};
        // Robolectric's content resolver serves this stream for the URI; the subclass records
        // close() so the test can prove getBitmap closes the stream it opened.
        shadowOf(ContextCarrier.get().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()) {
            public void close() { closed[0] = true; }
        });
        Bitmap bitmap = TornadoUtilGeneral.getBitmap(uri);
        assertTrue(closed[0]);
        assertEquals(6, bitmap.getHeight());
        assertEquals(Color.GREEN, bitmap.getPixel(3, 5));
        // An unregistered URI yields null rather than an exception.
        assertNull(TornadoUtilGeneral.getBitmap(Uri.parse("content://media/external/images/2")));
    }
}
