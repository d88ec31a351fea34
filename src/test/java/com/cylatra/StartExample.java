/*
 * Brings the app up through Android's own entry points as Robolectric runs them and saves what the
 * customize screen and the wallpaper engine draw as PNG files; nothing is asserted, a failure
 * shows only as an exception.
 */
package com.cylatra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.cylatra.ui.BitmapHolder;
import com.cylatra.ui.TornadoWallpaper3Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as Android does: the application from the manifest, its launcher (the customize screen),
 * then the live wallpaper service's engine at a phone-sized surface, made visible. Writes target/customize.png
 * and target/wallpaper.png. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity and, below, the wallpaper service are found through the package
        // manager and loaded by class name, so the manifest alone decides which classes start.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views are laid out before being measured here.
        android.app.Activity customize = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(android.app.Activity.class), launcher).setup().get();
        View screen = customize.getWindow().getDecorView();
        // The decor view's size comes from the configured qualifiers, 360 x 760 dp at xhdpi.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        // the preview is a SurfaceView: its frame is drawn on its own surface, under the window
        TornadoWallpaper3Preferences preview = customize.findViewById(com.cylatra.ui.R.id.customize_preview);
        // Its position in the window is where the preview's frame must be placed on the
        // screenshot.
        int[] at = new int[2];
        preview.getLocationInWindow(at);
        // Gives the preview its size before drawFrame, as Android does once its surface exists.
        preview.surfaceChanged(null, 0, preview.getWidth(), preview.getHeight());
        // Translating and then clipping makes drawFrame draw into the preview's rectangle of the
        // screenshot only.
        canvas.translate(at[0], at[1]);
        canvas.clipRect(0, 0, preview.getWidth(), preview.getHeight());
        preview.drawFrame(canvas);
        write(shot, "target/customize.png");

        Intent wallpaperIntent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // Takes the first service of this package that answers the live wallpaper interface.
        String service = app.getPackageManager().queryIntentServices(wallpaperIntent, 0).get(0).serviceInfo.name;
        WallpaperService.Engine engine = Robolectric.setupService(
                Class.forName(service).asSubclass(WallpaperService.class)).onCreateEngine();
        // 720 x 1520 pixels is 360 x 760 dp at xhdpi's factor of 2, the same screen as the
        // configured qualifiers.
        BitmapHolder holder = new BitmapHolder(720, 1520);
        // The calls follow the order Android uses for an engine: created, surface created, surface
        // sized, then made visible.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, 720, 1520);
        engine.onVisibilityChanged(true);
        // Runs two seconds of the main looper's fake time so the frames the engine schedules after
        // becoming visible are drawn into the holder's bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        write(holder.bitmap, "target/wallpaper.png");
        System.out.println("wrote target/customize.png and target/wallpaper.png");
    }

    private static void write(Bitmap bitmap, String path) throws IOException {
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
