/*
 * Keeps the application Context and the screen size in static fields so code without its own
 * Context can reach them. Callers of get() need set() to have run first, and the screen size reads
 * 0 until setScreenSize is called.
 */
package com.cylatra.application;

import android.content.Context;

import com.cylatra.base.R;

public class ContextCarrier {
    private static Context sInstance = null;
    private static int sScreenWidth = 0;
    private static int sScreenHeight = 0;

    public static Context get() {
        return sInstance;
    }

    public static void set(Context context) {
        sInstance = context;
    }

    public static void remove() {
        sInstance = null;
    }

    public static String getTrimmedPackageName() {
        if (sInstance == null) {
            return "";
        }
        String ackName = sInstance.getString(R.string.ack_name);
        String packageName = sInstance.getPackageName();
        String result = ackName + "_" + packageName;
        // Caps the joined ack_name + "_" + package name at 28 characters. A 20-character result
        // comes back whole, while a 40-character one loses its last 12.
        int trimTo = Math.min(result.length(), 28);
        return result.substring(0, trimTo);
    }

    public static void setScreenSize(int width, int height) {
        sScreenWidth = width;
        sScreenHeight = height;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }
}
