/*
 * Wraps one shared-preferences entry, identified by a key, and reads or writes it with the type of
 * its value. getValue picks the typed getter from the class of the default value, while setValue
 * picks the typed putter from the class of the value it is given. Anything that is not a Boolean,
 * Integer, Long or Float is handled as a String. Each call looks up the default shared preferences
 * of the context that ContextCarrier holds.
 */
package com.cylatra.application;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One typed value kept in shared preferences under a key (String, Boolean, Integer, Long or Float).
 */
public abstract class TornadoGeneralPreferences<T> {
    private final String mKey;
    private final T mDefaultValue;

    public TornadoGeneralPreferences(String key, T defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ContextCarrier.get());
    }

    /**
     * The cast back to T is unchecked: the stored type follows the class of the default value, not
     * T.
     */
    @SuppressWarnings("unchecked")
    public T getValue() {
        SharedPreferences prefs = getSharedPreferences();
        Object value;
        if (mDefaultValue instanceof Boolean) {
            value = prefs.getBoolean(mKey, (Boolean) mDefaultValue);
        } else if (mDefaultValue instanceof Integer) {
            value = prefs.getInt(mKey, (Integer) mDefaultValue);
        } else if (mDefaultValue instanceof Long) {
            value = prefs.getLong(mKey, (Long) mDefaultValue);
        } else if (mDefaultValue instanceof Float) {
            value = prefs.getFloat(mKey, (Float) mDefaultValue);
        } else {
            value = prefs.getString(mKey, (String) mDefaultValue);
        }
        return (T) value;
    }

    public void setValue(T value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(mKey, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(mKey, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(mKey, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(mKey, (Float) value);
        } else {
            editor.putString(mKey, (String) value);
        }
        editor.apply();
    }
}
