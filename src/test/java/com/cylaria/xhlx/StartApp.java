/*
 * Launches MainActivity under Robolectric native graphics, waits for the home list to get rows,
 * lays the window out at a fixed 480x800 and saves a drawing of it.
 */
package com.cylaria.xhlx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command (README): starts the stand-ins, launches the app on Home, prints the screen and writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Servers.start();
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.fr_home_lv);
        // The null check comes first because the list may not have an adapter yet when this
        // condition is polled.
        Servers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View root = a.getWindow().getDecorView();
        // EXACTLY specs fix the decor view at the bitmap's size, so the drawing covers the whole
        // bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen texts: " + Servers.texts(root));
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // FileOutputStream creates no folders, so this throws unless the target directory exists;
        // PNG is lossless and ignores the quality 100.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
