package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/** The device's part under Robolectric: external storage, the media store and all-files access. */
public class Device {
    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    public static void prepare(boolean allFilesAccess) throws Exception {
        // FileProvider keeps each authority's roots in a static cache, but every test has its own storage folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowEnvironment.addExternalDir(storage().getPath());
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allFilesAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Opens home as the launcher does, taps a tile and opens the screen that the tap starts. */
    public static Activity fromHome(int tileId) throws Exception {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        home.findViewById(tileId).performClick();
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Opens the activity that an intent names, the way the system would, and runs its posted work. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background work goes on, until the condition holds (4 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
    }

    /** A file of the given size under external storage. */
    public static File file(String path, int size) throws IOException {
        File file = new File(storage(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** A media store row and its file under external storage. */
    public static File media(Uri collection, String relativePath, String name, String mime, int size) throws IOException {
        File file = file(relativePath + name, size);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, size);
        RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
        return file;
    }
}
