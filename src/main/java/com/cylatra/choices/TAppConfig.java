package com.cylatra.choices;

import com.cylatra.application.ContextCarrier;
import com.cylatra.res.R;

import java.io.IOException;

/**
 * What this wallpaper ships with: numbers from its resources, file names of its assets.
 */
public class TAppConfig {
    /** the layer files of each clock folder clocks/clockN/: three face layers, hour, minute and second hand */
    public static final String[] FILENAMES_CLOCK = {"clock_face.png", "clock_numbers.png", "clock_center.png",
            "hand_hour.png", "hand_minute.png", "hand_second.png"};

    public static int getApplicationBackgroundLayers() {
        return getInteger(R.integer.parallax_layers);
    }

    public static int getApplicationBackgroundDefault() {
        return getInteger(R.integer.backgrounds_number);
    }

    public static int getApplicationDecorationFrames() {
        return getInteger(R.integer.frames);
    }

    public static int getApplicationDecorationStates() {
        return getInteger(R.integer.states);
    }

    /**
     * One clock per entry under clocks/. A folder that can't be listed counts as 0 clocks.
     */
    public static int getApplicationClocksNumber() {
        return listAssets("clocks").length;
    }

    /**
     * @return the file name under typefaces/ for the option index, "" for the default typeface (index 0)
     */
    public static String getApplicationYournameTypeface(int index) {
        String[] typefaces = listAssets("typefaces");
        // Index 0, a negative index and anything past the last file all fall back to the default
        // typeface. Index 2 gives typefaces[1].
        if (index <= 0 || index > typefaces.length) {
            return "";
        }
        return typefaces[index - 1];
    }

    private static int getInteger(int id) {
        return ContextCarrier.get().getResources().getInteger(id);
    }

    private static String[] listAssets(String folder) {
        try {
            return ContextCarrier.get().getAssets().list(folder);
        } catch (IOException e) {
            // A folder that can't be listed reads as empty, so counts become 0 and typeface
            // lookups give "".
            return new String[0];
        }
    }
}
