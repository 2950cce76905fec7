package com.torvavel.mazboxuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Runs the app in its host, Robolectric: starts the launcher activity as the manifest names it,
 * lets it hand over, opens the screen it started, prints that screen's class name and saves a
 * screenshot of it to target/launch.png. Not a test (its name keeps it out of the plain test run);
 * run.sh starts it with the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The intent names the activity the manifest marks as launcher. It is null if there is
        // none, and start() then fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity first = start(launch);
        // The first screen starts the next one on its own. Peeking leaves the intent queued so the
        // next line can still take it, and waitFor idles the main looper for up to ten seconds
        // meanwhile.
        Backend.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Activity shown = start(shadowOf(first).getNextStartedActivity());
        System.out.println(shown.getClass().getSimpleName());

        View screen = shown.getWindow().getDecorView();
        // The size comes from the layout that setup() ran. A width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality of 100 has no effect. The target directory must
            // already exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; an implicit intent has none. asSubclass throws if
        // the class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the window visible, so the decor view is
        // laid out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
