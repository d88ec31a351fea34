package com.cylatra;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoApplication;
import com.cylatra.application.selector.CustomizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeTest {
    @Test
    public void starts() {
        assertTrue(ContextCarrier.get() instanceof TornadoApplication);
        CustomizeActivity a = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        RecyclerView list = a.findViewById(com.cylatra.ui.R.id.customize_list);
        System.out.println("items " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        com.cylatra.ui.TornadoWallpaper3Preferences w = new com.cylatra.ui.TornadoWallpaper3Preferences(a);
        w.surfaceChanged(null, 0, 320, 640);
        Bitmap b = Bitmap.createBitmap(320, 640, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) w.drawFrame(new Canvas(b));
        System.out.println(Integer.toHexString(b.getPixel(160, 100)) + " " + Integer.toHexString(b.getPixel(160, 630)));
    }
}
