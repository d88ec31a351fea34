/*
 * Checks that the typed preference objects keep values of their own types, and that choice maps
 * start with the expected defaults and option counts. It also checks that a copied choice map can
 * be changed without touching its source. Saving that copy must make both a freshly loaded map and
 * the default map return the saved values. Robolectric supplies the Android context the stored
 * preferences need, so this runs on the JVM.
 */
package com.cylatra;

import static com.cylatra.application.TornadoAppPreferences.*;
import static com.cylatra.choices.ChoiceMap.*;
import static org.junit.Assert.*;

import com.cylatra.application.TornadoGeneralPreferences;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoicesTest {
    @Test
    public void preferencesKeepTypedValues() {
        // The empty braces make an anonymous subclass, so a Float preference with key "speed" and
        // default 0.5f can be built here next to the ready-made Integer, Boolean, Long and String
        // ones.
        TornadoGeneralPreferences<Float> speed = new TornadoGeneralPreferences<Float>("speed", 0.5f) {
        };
        // The defaults are read before anything is set, which relies on Robolectric giving each
        // test a fresh application and so an empty preference store.
        assertEquals(Integer.valueOf(0), USER_RATE.getValue());
        assertEquals(true, USER_FIRST_RUN.getValue());
        assertEquals(Long.valueOf(-1), USER_INITIAL_TIME.getValue());
        assertEquals("", SETTINGS_CLASS.getValue());
        // A delta of 0 demands an exact match; 0.5f and 0.25f are exact binary fractions, so no
        // rounding can creep in through storage.
        assertEquals(0.5f, speed.getValue(), 0);

        USER_RATE.setValue(4);
        USER_FIRST_RUN.setValue(false);
        // 1L << 40 is 1,099,511,627,776, above Integer.MAX_VALUE, so a long that was stored or
        // read back as an int would not survive this round trip.
        USER_INITIAL_TIME.setValue(1L << 40);
        SETTINGS_CLASS.setValue("a.B");
        speed.setValue(0.25f);
        assertEquals(Integer.valueOf(4), USER_RATE.getValue());
        assertEquals(false, USER_FIRST_RUN.getValue());
        assertEquals(Long.valueOf(1L << 40), USER_INITIAL_TIME.getValue());
        assertEquals("a.B", SETTINGS_CLASS.getValue());
        assertEquals(0.25f, speed.getValue(), 0);
    }

    @Test
    public void choicesLoadCopyAndSave() {
        ChoiceMap map = ChoiceManager.getNewMapFromPersistent();
        // key, default, number of options (DESIGN section 4: 3 backgrounds, 2 layers, 2 frames, 2 states)
        Object[][] defaults = {{BACKGROUND_STYLE, 0, 3}, {BACKGROUND_ADD, 0, 2}, {BACKGROUND_LAYERS, 3, 2},
                {BACKGROUND_FRAME, 0, 3}, {BACKGROUND_PARALLAX, 1, 3}, {BACKGROUND_SHUFFLE, 0, 5},
                {DECORATION_STYLE, 0, 2}, {EMOJI_ANIMATION, 0, 3}, {EMOJI_ITEMS, "love \uD83C\uDF39\u2764", 1}};
        // Each row is key, default value, option count; the key doubles as the assertion message
        // so a failure names the choice. The expected values are boxed Integer or String, so a
        // default of another boxed type fails even if numerically equal.
        for (Object[] d : defaults) {
            assertEquals((String) d[0], d[1], map.getValue((String) d[0]));
            assertEquals((String) d[0], d[2], map.getMaxOptions((String) d[0]));
        }
        // Every listed slider choice must start at exactly 0.5f as a Float; an Integer or Double
        // default would fail assertEquals(Object, Object).
        for (String slider : new String[]{DECORATION_SPEED, ELEMENT_NUMBER, ELEMENT_SPEED, ELEMENT_SIZE,
                ELEMENT_SIZE_DELTA, EMOJI_NUMBER, EMOJI_SPEED, EMOJI_SIZE}) {
            assertEquals(slider, 0.5f, map.getValue(slider));
        }

        ChoiceMap copy = ChoiceManager.getNewChoiceMapCopy(map);
        copy.setValue(BACKGROUND_STYLE, 2);
        copy.setValue(EMOJI_SIZE, 0.9f);
        copy.setValue(EMOJI_ITEMS, "hi");
        // The source map still holds 0 after the copy was changed, so the copy must not share its
        // value storage with the map it came from.
        assertEquals(0, map.getValue(BACKGROUND_STYLE));
        // The copy keeps the option count as well as the values.
        assertEquals(3, copy.getMaxOptions(BACKGROUND_STYLE));

        ChoiceManager.saveChoicesToPersistent(copy);
        // Both a map loaded anew from storage and the shared default map must reflect the save;
        // BACKGROUND_PARALLAX was never changed, so its default 1 must survive the save untouched.
        for (ChoiceMap saved : new ChoiceMap[]{ChoiceManager.getNewMapFromPersistent(), ChoiceManager.getDefaultChoiceMap()}) {
            assertEquals(2, saved.getValue(BACKGROUND_STYLE));
            assertEquals(0.9f, saved.getValue(EMOJI_SIZE));
            assertEquals("hi", saved.getValue(EMOJI_ITEMS));
            assertEquals(1, saved.getValue(BACKGROUND_PARALLAX));
        }
    }
}
