/*
 * Renders MainActivity's whole window into a bitmap under Robolectric's native graphics and saves
 * it as a PNG, so the screen can be looked at without a device.
 */
package com.valvilix.app.stupidcalculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valvilix.app.stupidcalculator.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, the host's part: launches the launcher activity and writes a picture of its screen to
 * target/screen.png. Not a test of the ordinary run; README names its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream creates no folders, so this throws if target does not exist yet.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
