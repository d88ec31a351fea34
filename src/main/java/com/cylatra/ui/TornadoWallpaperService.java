/*
 * Hosts the wallpaper in the system's live wallpaper service. Each engine owns its own
 * TornadoWallpaper3Preferences, bound to the engine's holder in onCreate, and forwards surface and
 * visibility callbacks to it.
 */
package com.cylatra.ui;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper service: each engine draws a TornadoWallpaper3Preferences on its surface.
 */
public class TornadoWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new TornadoEngine();
    }

    class TornadoEngine extends Engine {
        TornadoWallpaper3Preferences mWallpaper;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The service itself serves as the Context.
            mWallpaper = new TornadoWallpaper3Preferences(TornadoWallpaperService.this);
            mWallpaper.registerHolder(surfaceHolder);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mWallpaper.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mWallpaper.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The wallpaper stops drawing before super handles the destroyed surface.
            mWallpaper.surfaceDestroyed(holder);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mWallpaper.setVisible(visible);
        }

        @Override
        public void onDestroy() {
            // Stops the draw loop and releases the sensors when the engine goes away.
            mWallpaper.setVisible(false);
            super.onDestroy();
        }
    }
}
