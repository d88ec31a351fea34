/*
 * Builds the customize screen: a wallpaper preview above a three-column grid of cards whose rows
 * edit a ChoiceMap loaded from storage. Every edit ends in changed(), which saves the whole map,
 * re-applies the preview and rebinds the rows. Adding a background launches the camera or a
 * picker, and the result is saved, selected and followed by an image interstitial; a long tap
 * removes one. The set-wallpaper button only shows the customize interstitial, and the
 * live-wallpaper chooser is opened by the callback given when that ad is loaded.
 */
package com.cylatra.application.selector;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.LoaderImageBackground;
import com.cylatra.application.LoaderImageBackground.ImageType;
import com.cylatra.application.ads.banner.AdsDisplayBanner;
import com.cylatra.application.ads.interstitial.AdsDisplayInterstitial;
import com.cylatra.application.selector.adapter.CustomizeCard;
import com.cylatra.application.selector.adapter.CustomizeCardPreference;
import com.cylatra.application.selector.adapter.CustomizeRecyclerAdapter;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.ui.R;
import com.cylatra.ui.TornadoWallpaper3Preferences;
import com.cylatra.ui.TornadoWallpaperService;
import com.cylatra.util.TornadoUtilGeneral;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * The customize screen: a preview of the wallpaper over the cards of choices; a change is saved and previewed.
 */
public class CustomizeActivity extends CallbackTrackingActivity {
    /**
     * Request codes that tell onActivityResult whether the image came from the camera or from a
     * picker.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_GALLERY = 2;
    private static final int COLUMNS = 3;

    private ChoiceMap mChoices;
    private CustomizeRecyclerAdapter mAdapter;
    private TornadoWallpaper3Preferences mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        mChoices = ChoiceManager.getNewMapFromPersistent();
        mPreview = findViewById(R.id.customize_preview);
        RecyclerView list = findViewById(R.id.customize_list);
        mAdapter = new CustomizeRecyclerAdapter(this, mChoices).setRecycler(list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMNS);
        // The adapter decides the column span for each position, so a row can fill one cell or
        // more of the three.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getObjectSpan(position);
            }
        });
        list.setLayoutManager(layoutManager);
        list.setAdapter(mAdapter);
        // The cards appear in this order. Option rows store a tapped index, and preference rows
        // write their own value and then call changed(). The layers row toggles one bit of a mask:
        // with mask 7 and layer 1, 7 ^ (1 << 1) gives 5, which clears bit 1 only, and a second tap
        // sets it back to 7.
        mAdapter.setDisplayCards(Arrays.asList(
                new CustomizeCard().setTitle(getString(R.string.card_background))
                        .addPreference(option(ChoiceMap.BACKGROUND_STYLE, R.string.title_background_style).setLongListener(this::removeBackground))
                        .addPreference(option(ChoiceMap.BACKGROUND_ADD, R.string.title_background_add)
                                .setFineprint(getString(R.string.fineprint_background_add)).setListener(this::addBackground))
                        .addPreference(option(ChoiceMap.BACKGROUND_LAYERS, R.string.title_background_layers).setListener(layer ->
                                changed(ChoiceMap.BACKGROUND_LAYERS, (Integer) mChoices.getValue(ChoiceMap.BACKGROUND_LAYERS) ^ (1 << layer))))
                        .addPreference(option(ChoiceMap.BACKGROUND_FRAME, R.string.title_background_frame))
                        .addPreference(option(ChoiceMap.BACKGROUND_PARALLAX, R.string.title_background_parallax))
                        .addPreference(option(ChoiceMap.BACKGROUND_SHUFFLE, R.string.title_background_shuffle)),
                new CustomizeCard().setTitle(getString(R.string.card_decorations))
                        .addPreference(option(ChoiceMap.DECORATION_STYLE, R.string.title_decoration_style))
                        .addPreference(preference(ChoiceMap.DECORATION_SPEED, R.string.title_speed)),
                new CustomizeCard().setTitle(getString(R.string.card_elements))
                        .addPreference(preference(ChoiceMap.ELEMENT_NUMBER, R.string.title_number))
                        .addPreference(preference(ChoiceMap.ELEMENT_SPEED, R.string.title_speed))
                        .addPreference(preference(ChoiceMap.ELEMENT_SIZE, R.string.title_size))
                        .addPreference(preference(ChoiceMap.ELEMENT_SIZE_DELTA, R.string.title_size_delta)),
                new CustomizeCard().setTitle(getString(R.string.card_emoji))
                        .addPreference(preference(ChoiceMap.EMOJI_ITEMS, R.string.title_emoji_items))
                        .addPreference(preference(ChoiceMap.EMOJI_NUMBER, R.string.title_number))
                        .addPreference(preference(ChoiceMap.EMOJI_SPEED, R.string.title_speed))
                        .addPreference(preference(ChoiceMap.EMOJI_SIZE, R.string.title_size)),
                new CustomizeCard().setDescriptor(getString(R.string.options_done)).setTitle(getString(R.string.options_done))
                        .addPreference(new CustomizeCardPreference().setTitle(getString(R.string.rate_title)))));

        // The customize interstitial is given a callback that opens the live-wallpaper chooser,
        // and the button below only shows the ad, so the chooser opens through that callback. The
        // image interstitial is loaded here so it can be shown after a new background is saved.
        AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE.load(this, null, null, network -> openWallpaperChooser());
        AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE.load(this);
        AdsDisplayBanner.getCustomizeBanner().run(new WeakReference<>(this), null);
        findViewById(R.id.customize_set_wallpaper).setOnClickListener(view -> AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE.show(this));
    }

    /** A preference whose tap stores the option's index under the key. */
    private CustomizeCardPreference option(String key, int title) {
        return preference(key, title).setListener(item -> changed(key, item));
    }

    /** A preference whose row writes its own value into the map (slider, text field): its call saves and previews it. */
    private CustomizeCardPreference preference(String key, int title) {
        return new CustomizeCardPreference().setPreference(key).setTitle(getString(title)).setListener(item -> changed());
    }

    private void changed(String key, int value) {
        mChoices.setValue(key, value);
        changed();
    }

    /** Saves the choices, re-applies the preview and refreshes the rows. */
    private void changed() {
        // Every edit on this screen ends here, so each tap, slider release or finished text entry
        // writes the whole map to storage.
        ChoiceManager.saveChoicesToPersistent(mChoices);
        mPreview.applyChoices();
        // Rebinding the rows shows the new selection, because the holders mark their chosen item
        // from the map during bind.
        mAdapter.resetDisplayCard();
    }

    /**
     * Option 0 takes a photo with the camera; any other option opens a picker for any image type.
     */
    private void addBackground(int option) {
        Intent intent = option == 0 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            // When no app can handle the intent, the exception is only logged and nothing changes.
            startActivityForResult(intent, option == 0 ? REQUEST_CAMERA : REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            ExternalCrashing.log(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Camera results carry a bitmap in the "data" extra, and picker results carry a URI that
        // is decoded. A missing extra or URI leaves bitmap null, and that null is still passed to
        // save.
        Bitmap bitmap = requestCode == REQUEST_CAMERA
                ? (data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data"))
                : data.getData() == null ? null : TornadoUtilGeneral.getBitmap(data.getData());
        // save answers how many backgrounds there are up to the last of its type: the new one is the last of them
        int count = LoaderImageBackground.save(bitmap, requestCode == REQUEST_CAMERA ? ImageType.CAMERA : ImageType.GALLERY);
        // A count of zero or less means that nothing was saved.
        if (count <= 0) {
            return;
        }
        // The option count is raised before the new index is chosen, so count - 1 lies within it:
        // when save returns 4, the style becomes 3.
        updateBackgroundCount();
        changed(ChoiceMap.BACKGROUND_STYLE, count - 1);
        AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE.show(this);
    }

    /** A long tap on an own image removes it; the chosen background keeps its image, or goes back to the first. */
    private void removeBackground(int position) {
        int total = LoaderImageBackground.getNumberOfTotalBackgrounds();
        LoaderImageBackground.remove(LoaderImageBackground.getType(position));
        // An unchanged total means nothing was removed, so the choices stay as they are.
        if (LoaderImageBackground.getNumberOfTotalBackgrounds() == total) {
            return;
        }
        updateBackgroundCount();
        int chosen = (Integer) mChoices.getValue(ChoiceMap.BACKGROUND_STYLE);
        // The chosen index is shifted to fit the shorter list. When position 2 is removed, a
        // choice of 5 becomes 4, a choice of 2 falls back to 0 and a choice of 1 stays 1.
        changed(ChoiceMap.BACKGROUND_STYLE, chosen == position ? 0 : chosen > position ? chosen - 1 : chosen);
    }

    /**
     * Sets the style option count in both the working map and the default map, so the two agree on
     * how many backgrounds exist.
     */
    private void updateBackgroundCount() {
        int total = LoaderImageBackground.getNumberOfTotalBackgrounds();
        mChoices.setMaxOptions(ChoiceMap.BACKGROUND_STYLE, total);
        ChoiceManager.getDefaultChoiceMap().setMaxOptions(ChoiceMap.BACKGROUND_STYLE, total);
    }

    private void openWallpaperChooser() {
        // The extra names this app's wallpaper service, so the system chooser opens on it. When no
        // app can handle the intent, the error is only logged.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, TornadoWallpaperService.class));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ExternalCrashing.log(e);
        }
    }
}
