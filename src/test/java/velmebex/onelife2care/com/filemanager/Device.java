package velmebex.onelife2care.com.filemanager;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mediastore.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/** The device's part under Robolectric: external storage, the media store and all-files access. */
public class Device {
    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    public static void prepare(boolean allFilesAccess) {
        ShadowEnvironment.addExternalDir(storage().getPath());
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allFilesAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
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
