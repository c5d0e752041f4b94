/*
 * Starts the activity the manifest marks as launcher instead of a fixed class, checks two tile
 * labels after the main looper drains, then draws the decor view into a bitmap and saves it as a
 * PNG.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher activity opens with its home tiles; a screenshot goes to target/screens/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsHomeTiles() throws Exception {
        Device.prepare(true);
        // Gives null when no launcher activity is declared, and then the next line throws a
        // NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, with the launch
        // intent returned by getIntent().
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs callbacks queued on the main looper during start-up before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("All Files", ((TextView) home.findViewById(R.id.AllFileText)).getText().toString());
        assertEquals("Audio", ((TextView) home.findViewById(R.id.AllAudioText)).getText().toString());

        View window = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Gives real pixels only because the class uses native graphics mode.
        window.draw(new Canvas(bitmap));
        File screens = new File("target/screens");
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, "home.png"))) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
