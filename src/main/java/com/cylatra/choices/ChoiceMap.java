/*
 * Keeps every wallpaper choice by key, as a Choice with a value and a number of options, in the
 * order the keys were added. The default constructor gives each key its default value, and the
 * copy constructor builds new Choice entries with the original's values and counts. Looking up a
 * key that is not in the map gives null or 0, and the setters ignore such a key, so an unknown key
 * changes nothing.
 */
package com.cylatra.choices;

import com.cylatra.application.LoaderImageBackground;
import com.cylatra.element.logic.Movement;
import com.cylatra.res.R;
import com.cylatra.application.ContextCarrier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>All the choices of the wallpaper by key, each with its value and number of options.</p>
 * <p>Values are Integer (an option index or a mask), Float (a slider, 0..1) or String,
 * the types that <code>ChoiceManager</code> persists.</p>
 *
 * @see com.cylatra.choices.ChoiceManager
 */
public class ChoiceMap {
	public static final String BACKGROUND_STYLE = "background_style_v3";
	public static final String BACKGROUND_ADD = "background_add_v3";
	public static final String BACKGROUND_LAYERS = "background_layers_v3";
	public static final String BACKGROUND_FRAME = "background_frame_v3";
	public static final String BACKGROUND_PARALLAX = "background_parallax_v3";
	public static final String BACKGROUND_SHUFFLE = "background_shuffle_v3";
	public static final String DECORATION_STYLE = "decoration_style_v3";
	public static final String DECORATION_SPEED = "decoration_speed_v4";
	public static final String ELEMENT_NUMBER = "element_number_v4";
	public static final String ELEMENT_SPEED = "element_speed_v4";
	public static final String ELEMENT_SIZE = "element_size_v4";
	public static final String ELEMENT_SIZE_DELTA = "element_size_delta_v4";
	public static final String EMOJI_ITEMS = "emoji_items_v3";
	public static final String EMOJI_NUMBER = "emoji_number_v4";
	public static final String EMOJI_SPEED = "emoji_speed_v4";
	public static final String EMOJI_SIZE = "emoji_size_v4";
	public static final String EMOJI_ANIMATION = "emoji_animation_v3";

	/**
	 * LinkedHashMap keeps keys in the order they were added, and both getChoiceKeys and the copy
	 * constructor follow that order.
	 */
	private final Map<String, Choice<Object>> mChoices = new LinkedHashMap<>();

	/**
	 * <p>A map with the default value of every choice.</p>
	 */
	public ChoiceMap() {
		int layers = TAppConfig.getApplicationBackgroundLayers();
		add(BACKGROUND_STYLE, 0, LoaderImageBackground.getNumberOfTotalBackgrounds());
		add(BACKGROUND_ADD, 0, 2);
		// All layers are on by default: with 3 layers the mask is (1 << 3) - 1 = 7, binary 111,
		// and the option count is the number of layers.
		add(BACKGROUND_LAYERS, (1 << layers) - 1, layers);
		// One more option than there are decoration frames.
		add(BACKGROUND_FRAME, 0, TAppConfig.getApplicationDecorationFrames() + 1);
		add(BACKGROUND_PARALLAX, 1, 3);
		add(BACKGROUND_SHUFFLE, 0, 5);
		add(DECORATION_STYLE, 0, TAppConfig.getApplicationDecorationStates());
		// Slider choices start at 0.5 with an option count of 0, because their value is a Float
		// and not an index.
		add(DECORATION_SPEED, 0.5f, 0);
		add(ELEMENT_NUMBER, 0.5f, 0);
		add(ELEMENT_SPEED, 0.5f, 0);
		add(ELEMENT_SIZE, 0.5f, 0);
		add(ELEMENT_SIZE_DELTA, 0.5f, 0);
		add(EMOJI_ITEMS, "love \uD83C\uDF39\u2764", 1);
		add(EMOJI_NUMBER, 0.5f, 0);
		add(EMOJI_SPEED, 0.5f, 0);
		add(EMOJI_SIZE, 0.5f, 0);
		// The animation default comes from an integer resource, and its option count from the
		// number of movements.
		add(EMOJI_ANIMATION, ContextCarrier.get().getResources().getInteger(R.integer.movement), Movement.getNumberOfMovements());
	}

	/**
	 * <p>A copy of another map: same values and numbers of options.</p>
	 */
	public ChoiceMap(ChoiceMap original) {
		// Each entry becomes a new Choice, so setting a value in the copy leaves the original's
		// Choice unchanged.
		for (Choice<Object> choice : original.mChoices.values()) {
			add(choice.getName(), choice.getValue(), choice.getNumberOptions());
		}
	}

	private void add(String name, Object value, int numberOptions) {
		mChoices.put(name, new Choice<>(name, value, numberOptions));
	}

	public Set<String> getChoiceKeys() {
		return mChoices.keySet();
	}

	public Object getValue(String key) {
		Choice<Object> choice = mChoices.get(key);
		return choice == null ? null : choice.getValue();
	}

	public void setValue(String key, Object value) {
		Choice<Object> choice = mChoices.get(key);
		if (choice != null) {
			choice.setValue(value);
		}
	}

	public int getMaxOptions(String key) {
		Choice<Object> choice = mChoices.get(key);
		return choice == null ? 0 : choice.getNumberOptions();
	}

	public void setMaxOptions(String key, int numberOptions) {
		Choice<Object> choice = mChoices.get(key);
		if (choice != null) {
			choice.setNumberOptions(numberOptions);
		}
	}
}
