/*
 * Builds the home screen as the app starts it and leaves a record of its first screen, as a view
 * tree on standard output and a PNG file. Nothing is asserted, so the test fails only if a step
 * throws.
 */
package com.norlelor.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import com.norlelor.testutil.Waits;
import com.norlelor.universalapi.server.ApiStandInServer;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start: Robolectric builds HostApp from the manifest, the API stand-in server starts
 * on a free port, then HomeActivity is launched and shows the home once its start screen is over;
 * the views of the first screen are printed and a picture of it is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartTest {

    @Test
    public void start() throws Exception {
        ApiStandInServer.startLocal();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> home =
                (Class<? extends Activity>) Class.forName("com.norlelor.video.app.epg.HomeActivity");
        Activity activity = Robolectric.buildActivity(home).setup().get();
        // Advances the main looper by one second of clock time so that the start screen's timer
        // runs out before the views are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the start screen's second
        Waits.settle(2000); // the pictures of the cards come in the background
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // The bitmap takes the decor view's laid-out size, which the screen qualifiers on the
        // class set.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The try-with-resources block closes the stream, and FileOutputStream throws if the
        // target directory does not exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Prints the view tree depth first, one line per view, indenting two more spaces for each
     * level and adding the id in hex when the view has one.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName()
                + (view.getId() != View.NO_ID ? " #" + Integer.toHexString(view.getId()) : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
