/*
 * Drives CustomizeActivity under Robolectric and checks the list of choice cards. Taps on rows
 * must store choices both in preferences and in the default choice map. Gallery and camera images
 * must be added, chosen and removed by long tap, while cancelled or unreadable ones change
 * nothing. It also covers the rate and privacy rows and the set-wallpaper button with and without
 * a network. Each test first calls start, which saves the choices the activity then reads, and
 * rows re-lays out the list before each look at it.
 */
package com.cylatra.application.selector;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.LoaderImageBackground;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.ads.interstitial.AdsDisplayInterstitial;
import com.cylatra.application.selector.adapter.*;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.ui.R;
import com.cylatra.ui.TornadoWallpaper3Preferences;
import com.cylatra.ui.TornadoWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.*;
import java.util.*;

/**
 * The 8000 dp tall screen lets every row of the list be laid out at once; rows asserts a bound
 * holder for each position and would fail on rows scrolled off screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h8000dp")
public class CustomizeActivityTest {
    // view types of CustomizeRecyclerAdapter
    private static final int BACKGROUND = 3, LAYER = 4, BUTTON = 12;
    private static final String STYLE = ChoiceMap.BACKGROUND_STYLE;

    /**
     * Both are set by start, which each test calls before anything else.
     */
    private CustomizeActivity activity;
    private RecyclerView list;

    private void start(ChoiceMap choices) {
        // Saved before the activity is built so it starts from these choices; the style's option
        // count is set to the number of stored backgrounds so it matches the images present.
        ChoiceManager.saveChoicesToPersistent(choices);
        ChoiceManager.getDefaultChoiceMap().setMaxOptions(STYLE, LoaderImageBackground.getNumberOfTotalBackgrounds());
        // Both interstitials are destroyed so a test does not begin with interstitial state left
        // from another.
        AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE.destroy();
        AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE.destroy();
        activity = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        list = activity.findViewById(R.id.customize_list);
    }

    /** The preview's surface as Android gives it: created, then sized. */
    private TornadoWallpaper3Preferences preview() {
        TornadoWallpaper3Preferences preview = activity.findViewById(R.id.customize_preview);
        // Created then sized, in that order; 40 x 40 is also the size the frame bitmap in the
        // gallery test uses.
        preview.surfaceCreated(preview.getHolder());
        preview.surfaceChanged(preview.getHolder(), 0, 40, 40);
        return preview;
    }

    /** Lays the list out again: the bound rows of a view type or holder class. */
    private List<RecyclerView.ViewHolder> rows(Object kind) {
        // Idling first applies updates the activity posted; measuring and laying out at the same
        // size then makes the RecyclerView rebind changed rows.
        shadowOf(getMainLooper()).idle();
        list.measure(makeMeasureSpec(list.getWidth(), EXACTLY), makeMeasureSpec(list.getHeight(), EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<RecyclerView.ViewHolder> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            assertNotNull("row " + i, h);
            // An Integer kind matches the boxed view type through equals; a Class kind matches the
            // holder's exact class by identity, not subclasses.
            if (kind.equals(list.getAdapter().getItemViewType(i)) || kind == h.getClass()) out.add(h);
        }
        return out;
    }

    private static Bitmap bitmap(RecyclerView.ViewHolder h) {
        // The image view's drawable is cast to BitmapDrawable, so a row showing another kind of
        // drawable would throw here.
        return ((BitmapDrawable) ((ImageView) h.itemView.findViewById(R.id.holder_image)).getDrawable()).getBitmap();
    }

    private static String text(RecyclerView.ViewHolder h) {
        // For these rows the item view itself is the TextView.
        return ((TextView) h.itemView).getText().toString();
    }

    private static Object chosen(String key) {
        // Reads the in-memory default map, whereas getPrefs reads what was stored.
        return ChoiceManager.getDefaultChoiceMap().getValue(key);
    }

    @Test
    public void opensWithEveryCardAndTapsSaveTheChoice() {
        start(new ChoiceMap());
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        // An accelerometer must exist for the preview to register a listener at all.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        preview();
        assertFalse(shadowOf(sensors).getListeners().isEmpty()); // 3D by default: the preview follows the tilt
        List<String> categories = new ArrayList<>();
        for (RecyclerView.ViewHolder h : rows(HolderTitleCategory.class)) categories.add(text(h));
        assertEquals(List.of("Background", "Decorations", "Roses", "Emoji", "More"), categories);
        assertEquals("Privacy options", text(rows(HolderPolicyText.class).get(0)));

        List<RecyclerView.ViewHolder> backgrounds = rows(BACKGROUND);
        // Only the three built-in backgrounds exist at first; button row 1 is "Gallery", while row
        // 0 starts the camera, as the other tests show.
        assertEquals(3, backgrounds.size());
        assertNotNull(bitmap(backgrounds.get(1)));
        assertNotNull(bitmap(rows(BUTTON).get(1)));
        assertEquals("Gallery", ((TextView) rows(BUTTON).get(1).itemView.findViewById(R.id.holder_text)).getText().toString());
        assertNotNull(bitmap(rows(HolderItem.class).get(0)));
        // Background 0, the default style, is the activated card.
        assertTrue(backgrounds.get(0).itemView.isActivated());
        assertFalse(backgrounds.get(1).itemView.isActivated());
        // The second text item, "3D", is activated because the parallax default is 1.
        RecyclerView.ViewHolder parallax3d = rows(HolderItemText.class).get(1);
        assertEquals("3D", text(parallax3d));
        assertTrue(parallax3d.itemView.isActivated());
        // The default 0.5f is shown as 50, so the slider's progress maps 0..100 onto 0..1; setting
        // 20 below stores 0.2f.
        assertEquals(50, ((SeekBar) rows(HolderItemSlider.class).get(0).itemView).getProgress());
        assertEquals(chosen(ChoiceMap.EMOJI_ITEMS), text(rows(HolderItemField.class).get(0)));

        // A tap stores the choice both in preferences and in the default map; rows are fetched
        // again because the rebind gives new holders.
        backgrounds.get(1).itemView.performClick();
        assertEquals(1, ChoiceManager.getPrefs().getInt(STYLE, -1));
        assertEquals(1, chosen(STYLE));
        backgrounds = rows(BACKGROUND);
        assertFalse(backgrounds.get(0).itemView.isActivated());
        assertTrue(backgrounds.get(1).itemView.isActivated());

        // Layers default to 3 (0b11); tapping layer 0 clears bit 0, leaving 0b10, so only layer 1
        // stays activated.
        rows(LAYER).get(0).itemView.performClick();
        assertEquals(0b10, chosen(ChoiceMap.BACKGROUND_LAYERS));
        assertFalse(rows(LAYER).get(0).itemView.isActivated());
        assertTrue(rows(LAYER).get(1).itemView.isActivated());

        SeekBar slider = (SeekBar) rows(HolderItemSlider.class).get(0).itemView;
        slider.setProgress(20);
        // The choice is written when tracking stops, so the test calls onStopTrackingTouch itself
        // after setProgress.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(0.2f, ChoiceManager.getPrefs().getFloat(ChoiceMap.DECORATION_SPEED, 0), 0);
        EditText field = (EditText) rows(HolderItemField.class).get(0).itemView;
        field.setText("hi \uD83C\uDF39");
        // The DONE action is what commits the field's text to the choice.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("hi \uD83C\uDF39", chosen(ChoiceMap.EMOJI_ITEMS));
    }

    /**
     * Taps Gallery, serves a 9 x 9 PNG of the given colour at a content URI, and delivers that URI
     * as the OK result of the started pick.
     */
    private void pickFromGallery(int color) {
        rows(BUTTON).get(1).itemView.performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap image = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A URI per colour keeps the two picks from sharing one registered stream.
        Uri uri = Uri.parse("content://media/images/" + color);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static boolean isBlue(int position) {
        int pixel = LoaderImageBackground.loadBitmapBackground(position).getPixel(0, 0);
        // Loose thresholds because a stored own image need not keep the exact colour.
        return Color.blue(pixel) > 200 && Color.red(pixel) < 50;
    }

    @Test
    public void galleryImagesAreAddedChosenAndRemovedByLongTap() {
        ChoiceMap choices = new ChoiceMap();
        choices.setValue(ChoiceMap.ELEMENT_NUMBER, 0f);
        choices.setValue(ChoiceMap.EMOJI_NUMBER, 0f);
        start(choices);
        TornadoWallpaper3Preferences preview = preview();
        pickFromGallery(Color.RED);
        pickFromGallery(Color.BLUE);

        // Both picks are stored; the blue one, picked last, sits at position 4 and is the chosen
        // style, and the option count grows to 5.
        assertEquals(2, LoaderImageBackground.getNumberOfUserBackgrounds());
        assertEquals(4, chosen(STYLE));
        assertTrue(isBlue(4));
        assertEquals(5, ChoiceManager.getDefaultChoiceMap().getMaxOptions(STYLE));
        List<RecyclerView.ViewHolder> backgrounds = rows(BACKGROUND);
        assertEquals(5, backgrounds.size());
        assertTrue(backgrounds.get(4).itemView.isActivated());

        // performLongClick returns true when handled; removing the red image at 3 moves the blue
        // one to 3, the choice follows it, and the count drops to 4.
        assertTrue(backgrounds.get(3).itemView.performLongClick());
        assertEquals(1, LoaderImageBackground.getNumberOfUserBackgrounds());
        assertEquals(4, ChoiceManager.getDefaultChoiceMap().getMaxOptions(STYLE));
        assertEquals(3, chosen(STYLE));
        assertTrue(isBlue(3));
        // A long tap on a built-in background removes nothing, so the total stays 4.
        rows(BACKGROUND).get(0).itemView.performLongClick();
        assertEquals(4, LoaderImageBackground.getNumberOfTotalBackgrounds());

        // a camera photo comes before the gallery's: it takes position 3, and the preview shows it
        rows(BUTTON).get(0).itemView.performClick();
        Bitmap green = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // The camera result carries the bitmap itself in the "data" extra, not a URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", green));
        assertEquals(3, chosen(STYLE));
        Bitmap frame = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Drawn at the preview's 40 x 40 size; a green corner shows the preview already switched
        // to the new image.
        preview.drawFrame(new Canvas(frame));
        assertTrue(Color.green(frame.getPixel(2, 2)) > 200 && Color.blue(frame.getPixel(2, 2)) < 50);
    }

    @Test
    public void cancelledCameraOrUnreadableImageChangesNothing() {
        ChoiceMap chosen2 = new ChoiceMap();
        // Style 2, the last built-in background, is chosen beforehand so any unwanted change of
        // choice would show.
        chosen2.setValue(STYLE, 2);
        start(chosen2);
        rows(BUTTON).get(0).itemView.performClick();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        // A cancelled result is ignored even though it carries a bitmap.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, shot);

        rows(BUTTON).get(1).itemView.performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri uri = Uri.parse("content://media/images/2");
        // These bytes do not decode as an image, so nothing may be stored and the choice must not
        // move.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("not an image".getBytes()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(0, LoaderImageBackground.getNumberOfUserBackgrounds());
        assertEquals(2, chosen(STYLE));
        assertEquals(3, ChoiceManager.getDefaultChoiceMap().getMaxOptions(STYLE));
        assertTrue(rows(BACKGROUND).get(2).itemView.isActivated());
    }

    @Test
    public void rateOpensTheStore_privacyOpensTheConsentForm() {
        start(new ChoiceMap());
        RatingBar bar = (RatingBar) rows(HolderRate.class).get(0).itemView;
        // The listener is called directly with fromUser true; the rating is stored and a view
        // intent for this package's market URI is started.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        assertEquals(4, (int) TornadoAppPreferences.USER_RATE.getValue());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());

        // The privacy row handles the click, logs its analytics event and starts no activity.
        assertTrue(rows(HolderPolicyText.class).get(0).itemView.performClick());
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("gdpr_more_details_from_options")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void tapSetWallpaper(boolean adShown) {
        // Ensures no activity is pending, so the chooser read after the tap comes from this tap.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.customize_set_wallpaper).performClick();
        // Idling lets posted work, including the interstitial's callbacks, run before the log is
        // checked.
        shadowOf(getMainLooper()).idle();
        // The ad counts as shown only if the "TAG" log has an "on ad opened" entry, and that must
        // match adShown.
        assertEquals(adShown, ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.contains("on ad opened")));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, TornadoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setWallpaperShowsTheAdThenOpensTheChooser() {
        start(new ChoiceMap());
        tapSetWallpaper(true);
    }

    @Test
    public void setWallpaperWithoutNetworkStillOpensTheChooser() {
        // With no active network no ad is shown, yet the tap must still open the live wallpaper
        // chooser for this app's service.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(new ChoiceMap());
        tapSetWallpaper(false);
    }
}
