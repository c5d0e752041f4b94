/*
 * Robolectric tests cover the scan-all-files screen and its SQLite results, the cache-clearing
 * screen, and the installed-apps uninstall screen. scan taps Search on MainActivity and waits for
 * its AsyncTask mYtask through finish. It then checks the 100% progress and that the dots
 * animation stopped, and opens the results screen the scan started. stored reads the
 * DatabaseHelper table back, sorted by file name, to check what the scan saved. install registers
 * labelled packages in Robolectric's package manager for the cache and uninstall tests.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import velmebex.onelife2care.com.filemanager.model.AppDAta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan all files and its results, clear cache, installed apps. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndAppsTest {

    @Before
    public void device() throws Exception {
        Device.prepare(true);
    }

    static List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query(DatabaseHelper.tablename, null, null, null, null, null, DatabaseHelper.filename)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.filename)) + " "
                        + cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.size)));
            }
        }
        return rows;
    }

    /** Taps Search and waits for the scan; returns the screen it opens. */
    static Activity scan() throws Exception {
        MainActivity screen = (MainActivity) Device.fromHome(R.id.AllFileText);
        screen.findViewById(R.id.search).performClick();
        // mYtask is read after the click, so the click is what assigns it.
        finish(screen.mYtask);
        assertEquals("100%", ((TextView) screen.findViewById(R.id.value123)).getText().toString());
        // The waiting dots stop with the scan, after the step already queued
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView dots = screen.findViewById(R.id.Dots);
        dots.setText("");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("", dots.getText().toString());
        return Device.open(shadowOf(screen).getNextStartedActivity());
    }

    /** Lets a screen's background task run to its end, with its progress and result on the main looper. */
    static void finish(android.os.AsyncTask<?, ?, ?> task) throws InterruptedException {
        // The main looper is idled until the task reports FINISHED, which runs its progress and
        // result callbacks.
        Device.idleUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
    }

    @Test
    public void scanStoresMatchingFilesOnceAndListsThem() throws Exception {
        Device.file("DCIM/a/photo.jpg", 1000);
        Device.file("Music/song.mp3", 2000);
        Device.file("Documents/deep/er/paper.pdf", 30);
        Device.file("Download/app.apk", 40);
        // Four of the five files match; archive.zip is not stored. Sizes are kept to two decimals,
        // e.g. 40 becomes "40.00".
        Device.file("Download/archive.zip", 50);
        Activity results = scan();
        List<String> expected = List.of("app.apk 40.00", "paper.pdf 30.00", "photo.jpg 1000.00", "song.mp3 2000.00");
        assertEquals(expected, stored());
        assertEquals("All Files", ((TextView) results.findViewById(R.id.HeaderText)).getText().toString());
        assertEquals(4, FileListsTest.rows(results).size());
        // Result rows use their own format: name, newline, "Size in bytes ", then the size.
        assertTrue(FileListsTest.rows(results).contains("photo.jpg\nSize in bytes 1000.00"));

        // A second scan over the same files leaves the table unchanged, so files are not stored
        // twice.
        scan();
        assertEquals(expected, stored());
    }

    @Test
    public void stoppingTheScanAsksThenGoesHome() throws Exception {
        MainActivity screen = (MainActivity) Device.fromHome(R.id.AllFileText);
        screen.findViewById(R.id.search).performClick();
        screen.findViewById(R.id.StopSearch).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to stop this Scanning", shadowOf(ask).getMessage().toString());
        // The negative answer keeps the scan screen open; the positive one below returns to
        // FirstScreen and finishes it.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.StopSearch).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals(FirstScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultsWithNothingStoredShowEmptyState() throws Exception {
        Activity results = Device.open(new Intent(RuntimeEnvironment.getApplication(), RetrieveAllFile.class));
        assertEquals("No items found !", FileListsTest.emptyText(results));
    }

    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void clearCacheWalksEveryPackageAndEmptiesOwnCache() throws Exception {
        PackageInfo broken = new PackageInfo();
        broken.packageName = "com.example.broken";
        // This package has no application info, so the walk over installed packages must handle it
        // alongside the labelled ones.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackageNoDefaults(broken);
        install("com.example.notes", "Notes");
        install("com.example.camera", "Camera");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumbs/1.bin");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        ClearChache screen = (ClearChache) Device.fromHome(R.id.AllChachesText);
        // Opening the screen already empties the own cache, so the file is made again to check
        // that Start deletes it too.
        assertFalse(cached.exists());
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        screen.findViewById(R.id.start).performClick();
        finish(screen.c);
        assertTrue(screen.appname.containsAll(List.of("Notes", "Camera")));
        assertEquals("Clear Cache 100%", ((TextView) screen.findViewById(R.id.percentage)).getText().toString());
        // The status line ends on the last name in appname once the percentage reaches 100.
        assertEquals("Clear cache of " + screen.appname.get(screen.appname.size() - 1), ((TextView) screen.findViewById(R.id.tv1)).getText().toString());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.done).getVisibility());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.back).getVisibility());
        assertFalse(cached.exists());
    }

    @Test
    public void installedAppsAreSortedAndCheckedOnesUninstalled() throws Exception {
        install("com.example.zoo", "Zoo");
        install("com.example.atlas", "Atlas");
        // The lowercase label "bike" must sort after "Zoo", so the sort puts uppercase before
        // lowercase.
        install("com.example.lower", "bike");
        Activity screen = Device.fromHome(R.id.AllInstalledText);
        ListView list = screen.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((AppDAta) list.getAdapter().getItem(i)).getAppname());
        }
        assertTrue(names.indexOf("Atlas") < names.indexOf("Zoo"));
        assertTrue(names.indexOf("Zoo") < names.indexOf("bike"));

        screen.findViewById(R.id.Uninstall).performClick();
        // With no box checked, Uninstall starts nothing and shows a toast instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Please select an app to uninstall", ShadowToast.getTextOfLatestToast());

        for (String name : List.of("Zoo", "Atlas")) {
            ((CheckBox) list.getAdapter().getView(names.indexOf(name), null, list).findViewById(R.id.AppCheck)).performClick();
        }
        screen.findViewById(R.id.Uninstall).performClick();
        List<String> deleted = new ArrayList<>();
        // Every started intent is drained; each checked app gives one ACTION_DELETE, and since
        // their order is not fixed they are sorted before comparing.
        for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, intent.getAction());
            deleted.add(intent.getDataString());
        }
        deleted.sort(null);
        assertEquals(List.of("package:com.example.atlas", "package:com.example.zoo"), deleted);
    }
}
