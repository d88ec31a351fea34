package com.cylatra;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "rose.live.parallax.free.pink.background.lwp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "rose_live_parallax_free_pink_background_lwp";
    public static final int VERSION_CODE = 427;
    public static final String VERSION_NAME = "6.9.37";
}
