package com.cylatra.choices;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylatra.application.ContextCarrier;

import java.util.Set;

/**
 * <p>Provides methods to access and store the current
 * values of all the choices in the app.</p>
 * <p>The default values are stored by <code>ChoiceMap</code>, then used
 * when choices are applied or discarded.</p><br/>
 * <p>Choices are retrieved from private
 * <code>SharedPreferences</code>.</p>
 *
 * @see com.cylatra.choices.ChoiceMap
 */
public class ChoiceManager {
	
	private static ChoiceMap defaultChoiceMap;

	//The static constructor will retrieve the default ChoiceMap
	static {

		// If reading preferences throws (for example, no context is available yet), the exception
		// is dropped and defaultChoiceMap stays null.
		try {
			defaultChoiceMap = getNewMapFromPersistent();
		}
		catch (Exception e) { /*Nothing*/ }
	}


	/**
	 * <p>Returns a new <b>copy</b> of the current choices,
	 * from <code>SharedPreferences</code>.</p>
	 * @return <code>ChoiceMap</code> object with all the choices.
	 */
	public static ChoiceMap getNewMapFromPersistent() {

		// The new map supplies the keys, their default values and their types; stored preferences
		// override them key by key.
		ChoiceMap result = new ChoiceMap();
		copyFromPersistentInto(result);

		return result;
	}

	/**
	 * <p>Retrieves a new <b>copy</b> of another <code>ChoiceMap</code></p>
	 * @param originalMap
	 * @return new copy of <code>ChoiceMap</code>
	 */
	public static ChoiceMap getNewChoiceMapCopy(ChoiceMap originalMap) {

		// Gives an independent map, so edits to the result leave originalMap and the defaults
		// alone.
		return new ChoiceMap(originalMap);
	}

	/**
	 * <p>Commits the selected values and store them for final persistent
	 * storage in <code>SharedPreferences</code></p>
	 * @param currentUserSettings <code>ChoiceMap</code> object with the selected values
	 *                            to be persistent.
	 */
	public static void saveChoicesToPersistent(ChoiceMap currentUserSettings) {

		Set<String> choiceKeys = currentUserSettings.getChoiceKeys();
		SharedPreferences.Editor editor = getEditor();

		for (String id : choiceKeys) {

			// Only Integer, String and Float values are written; a value of any other type is
			// silently not persisted.
			Object currentValue = currentUserSettings.getValue(id);

			//For persistent storage, different types of values have to be resolved
			if (currentValue instanceof Integer) {
				editor.putInt(id, (Integer) currentValue);
			}
			else if (currentValue instanceof String) {
				editor.putString(id, (String) currentValue);
			}
			else if (currentValue instanceof Float) {
				editor.putFloat(id, (Float) currentValue);
			}
		}

		// apply() updates the in-memory preferences at once and writes to disk later, so the copy
		// into the defaults below already sees the new values.
		editor.apply();

		//Updates the default choices whenever we commit a change
		copyFromPersistentInto(defaultChoiceMap);
	}

	/**
	 * <p>Copies the values from <code>SharedPreferences</code>
	 * into the <code>ChoiceMap</code> in the parameter.</p>
	 * @param choiceMapToBeUpdated
	 */
	private static void copyFromPersistentInto(ChoiceMap choiceMapToBeUpdated) {

		Set<String> choiceKeys = choiceMapToBeUpdated.getChoiceKeys();
		SharedPreferences sharedPreferences = getPrefs();

		for (String id : choiceKeys) {

			// The current value's runtime type picks the getter and doubles as the fallback when
			// the key is absent. A key stored under a different type makes that getter throw
			// ClassCastException.
			Object currentValue = choiceMapToBeUpdated.getValue(id);

			//For persistent storage, different types of values have to be resolved
			if (currentValue instanceof Integer) {
				choiceMapToBeUpdated.setValue(id, sharedPreferences.getInt(id, (Integer) currentValue));
			}
			else if (currentValue instanceof String) {
				choiceMapToBeUpdated.setValue(id, sharedPreferences.getString(id, (String) currentValue));
			}
			else if (currentValue instanceof Float) {
				choiceMapToBeUpdated.setValue(id, sharedPreferences.getFloat(id, (Float) currentValue));
			}
		}
	}

	/**
	 * @return the private <code>SharedPreferences</code>
	 * for reading/writing the choices.
	 */
	public static SharedPreferences getPrefs() {

		// All choices share the private preferences file named "choices".
		return ContextCarrier.get().getSharedPreferences(
				"choices", Context.MODE_PRIVATE);
	}

	/**
	 * <p>Returns the <b>actual</b> <code>SharedPreferences</code> Editor</p>
	 * @return
	 */
	private static SharedPreferences.Editor getEditor() {

		return getPrefs().edit();
	}

	/**
	 * <p>Retrieves the default and unaltered <code>ChoiceMap</code>.</p>
	 * @return
	 */
	public static ChoiceMap getDefaultChoiceMap() {
		// Null if the static initializer failed. The map is shared, not copied, so use
		// getNewChoiceMapCopy before editing it.
		return defaultChoiceMap;
	}
}
