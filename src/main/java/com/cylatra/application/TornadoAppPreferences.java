/*
 * Typed app-wide settings, each a key with a default value, stored in the private
 * SharedPreferences file "default" opened through ContextCarrier's Context. The constructor is
 * private, so the constants declared here are the only instances. Reading or writing any of them
 * needs ContextCarrier to hold a Context first.
 */
package com.cylatra.application;

import android.content.Context;
import android.content.SharedPreferences;

public class TornadoAppPreferences<T> extends TornadoGeneralPreferences<T> {
    public static final TornadoAppPreferences<String> SETTINGS_CLASS = new TornadoAppPreferences<String>("class_name", "");
    public static final TornadoAppPreferences<Boolean> USER_ENTERED_CUSTOMIZE_SCREEN = new TornadoAppPreferences<Boolean>("was_customize_active", false);
    public static final TornadoAppPreferences<Boolean> USER_FIRST_RUN = new TornadoAppPreferences<Boolean>("first_run", true);
    public static final TornadoAppPreferences<Boolean> NOTIFICATION_CUSTOMIZE_WAS_SETUP = new TornadoAppPreferences<Boolean>("notification_customize_setup", false);
    public static final TornadoAppPreferences<Integer> USER_RATE = new TornadoAppPreferences<Integer>("rate", 0);
    public static final TornadoAppPreferences<Integer> USER_NO_RUN = new TornadoAppPreferences<Integer>("user_no_run", 0);
    /**
     * The time, day and impression entries default to -1 rather than 0, so an unset value reads as
     * -1.
     */
    public static final TornadoAppPreferences<Long> USER_INITIAL_TIME = new TornadoAppPreferences<Long>("user_initial_time", -1L);
    public static final TornadoAppPreferences<Integer> USER_NO_DAY = new TornadoAppPreferences<Integer>("user_no_day", -1);
    public static final TornadoAppPreferences<Integer> USER_NO_IMPRESSION = new TornadoAppPreferences<Integer>("user_no_impression", -1);
    public static final TornadoAppPreferences<Boolean> RATE_DIALOG_NEVER = new TornadoAppPreferences<Boolean>("rate_dialog_never", false);
    public static final TornadoAppPreferences<Integer> RATE_DIALOG_LAST_DAY_SHOWN = new TornadoAppPreferences<Integer>("rate_dialog_last_day", 0);
    public static final TornadoAppPreferences<Boolean> STATIC_DECORATIONS = new TornadoAppPreferences<Boolean>("static_decorations", false);

    private TornadoAppPreferences(String key, T defaultValue) {
        super(key, defaultValue);
    }

    /**
     * Opens the store on every call instead of caching it, so it always uses whatever Context
     * ContextCarrier holds at that moment.
     */
    @Override
    public SharedPreferences getSharedPreferences() {
        return ContextCarrier.get().getSharedPreferences("default", Context.MODE_PRIVATE);
    }
}
