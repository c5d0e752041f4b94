/*
 * Robolectric tests drive the file explorer, the FileChooser move screen, the About screen and the
 * privacy/exit screen by clicking their views, then check list rows, started intents and whether
 * each screen is finishing. Before each test, device builds a small storage tree. The helpers
 * names, tap and details then read and click rows of the screen's R.id.list through
 * FileListsTest.rows. Rows are found by name with indexOf, which returns -1 for a missing name, so
 * callers pass only names the list currently shows.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** File explorer, FileChooser, About and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {

    @Before
    public void device() throws Exception {
        Device.prepare(true);
        // The root ends up with two folders (docs, made empty with mkdirs, and Music) and two
        // files of distinct sizes. Music directly holds one folder and one file, which the
        // explorer expects to show as "2 items".
        Device.file("zeta.txt", 5);
        Device.file("Alpha.pdf", 7);
        Device.file("Music/one/deep.mp3", 9);
        Device.file("Music/one/two/deeper.txt", 1);
        Device.file("Music/song.mp3", 3);
        new File(Device.storage(), "docs").mkdirs();
    }

    /**
     * The first text view of each row (TextView01) is treated as the entry name.
     */
    static List<String> names(Activity screen) {
        return FileListsTest.rows(screen, R.id.TextView01);
    }

    /**
     * Clicks through the list's own item-click path with a freshly built row view, passing the row
     * index as both position and id.
     */
    static void tap(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.list);
        int row = names(screen).indexOf(name);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * Pairs TextView02 with the name by index, which relies on both lists being read in the same
     * row order.
     */
    static String details(Activity screen, String name) {
        return FileListsTest.rows(screen, R.id.TextView02).get(names(screen).indexOf(name));
    }

    @Test
    public void explorerBrowsesFoldersAndOpensFiles() throws Exception {
        Activity screen = Device.fromHome(R.id.AllFileExploser);
        // Folders come before files, and each group is sorted without regard to case: docs before
        // Music, Alpha.pdf before zeta.txt.
        assertEquals(List.of("docs", "Music", "Alpha.pdf", "zeta.txt"), names(screen));
        // Only direct children count: Music holds one and song.mp3, so the deeper files under one
        // do not add to the 2.
        assertEquals("2 items", details(screen, "Music"));
        assertEquals("7 Byte", details(screen, "Alpha.pdf"));

        tap(screen, "Music");
        // Inside a folder a ".." row leads the list, and the two taps on it below climb from
        // Music/one back to the root.
        assertEquals(List.of("..", "one", "song.mp3"), names(screen));
        tap(screen, "one");
        assertEquals(List.of("..", "two", "deep.mp3"), names(screen));
        tap(screen, "..");
        tap(screen, "..");
        assertEquals(List.of("docs", "Music", "Alpha.pdf", "zeta.txt"), names(screen));

        tap(screen, "Alpha.pdf");
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A file opens as ACTION_VIEW on a content URI under the external_files path, with the
        // MIME type taken from the extension.
        assertEquals(FileListsTest.PROVIDER + "external_files/Alpha.pdf", open.getDataString());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void chooserMovesTheFileIntoTheChosenFolder() throws Exception {
        File file = new File(Device.storage(), "Alpha.pdf");
        // The chooser gets the file's full path under "key" and its bare name under "key1". After
        // browsing to Music/one, MoveHere moves the file there and closes the chooser.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileChooser.class)
                .putExtra("key", file.getPath()).putExtra("key1", "Alpha.pdf");
        Activity chooser = Device.open(intent);
        tap(chooser, "Music");
        tap(chooser, "one");
        chooser.findViewById(R.id.MoveHere).performClick();
        assertFalse(file.exists());
        assertTrue(new File(Device.storage(), "Music/one/Alpha.pdf").exists());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // The About screen is started by the home icon rather than opened directly, so the intent
        // home builds is what gets checked.
        home.findViewById(R.id.AboutUsImg).performClick();
        Activity about = Device.open(shadowOf(home).getNextStartedActivity());
        assertEquals("File Manager", ((TextView) about.findViewById(R.id.AppName)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.Version)).getText().toString());
        about.findViewById(R.id.BackHomeImg).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void homeBackOpensPrivacyWhoseExitClosesTheApp() throws Exception {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // exitNo is static, so it is reset before the back press to make the value 2 come from
        // this press alone.
        PrivacyPolicy.exitNo = 0;
        // Back on home sets exitNo to 2 and starts the privacy screen, whose Exit button finishes
        // it.
        home.onBackPressed();
        assertEquals(2, PrivacyPolicy.exitNo);
        Activity privacy = Device.open(shadowOf(home).getNextStartedActivity());
        assertTrue(((TextView) privacy.findViewById(R.id.HeaderText)).getText().toString().contains("Privacy"));
        privacy.findViewById(R.id.Exit).performClick();
        assertTrue(privacy.isFinishing());

        // A privacy screen opened on its own shows that BackHomeImg also finishes it.
        Activity again = Device.open(new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicy.class));
        again.findViewById(R.id.BackHomeImg).performClick();
        assertTrue(again.isFinishing());
    }
}
