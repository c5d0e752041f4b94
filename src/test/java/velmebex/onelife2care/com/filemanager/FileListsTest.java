/*
 * Robolectric tests open each list screen from its home tile. They check the rows it shows, the
 * option dialog a row tap brings up, the intents those options start and the files they delete.
 * Shared helpers read row text (rows), tap a row and pick a dialog option (choose), unwrap a
 * chooser intent (openDocument), and drive the list's multi-choice action mode through reflection
 * (multiChoice with field). mediaList runs one scenario for the video, audio and image lists; the
 * only differences are the tile, header, MediaStore collection, folder, MIME types and size label.
 * ExplorerTest and ScanAndAppsTest reuse rows, emptyText and PROVIDER.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The APK, document, video, audio and image lists, opened from their home tiles. */
@RunWith(RobolectricTestRunner.class)
public class FileListsTest {
    /**
     * Content URI prefix expected on every opened or installed file; tests append
     * "external_files/" and the file's path under storage.
     */
    static final String PROVIDER = "content://com.prodatadoctor.MobileStorageSpaceOrganizer.provider/";

    @Before
    public void device() throws Exception {
        Device.prepare(true);
    }

    static List<String> rows(Activity screen) {
        // R.id.tv holds the row text of the APK, document and media lists.
        return rows(screen, R.id.tv);
    }

    /** The text of the view textId in each row of the screen's list. */
    static List<String> rows(Activity screen, int textId) {
        ListView list = screen.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh with getView(i, null, list), so the text comes from the
            // adapter's current data even though the list is never laid out.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** Taps a row and picks an option of the dialog it shows; returns the options offered. */
    static List<String> choose(Activity screen, int row, int option) {
        ListView list = screen.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> options = new ArrayList<>();
        // The options are read before clickOnItem, then Device.idle runs after the click so
        // callers can inspect files and started intents afterwards.
        for (CharSequence item : shadowOf(dialog).getItems()) options.add(item.toString());
        shadowOf(dialog).clickOnItem(option);
        Device.idle();
        return options;
    }

    static String emptyText(Activity screen) {
        // The empty-state message is shown in the view R.id.back, not in the list.
        return ((TextView) screen.findViewById(R.id.back)).getText().toString();
    }

    @Test
    public void apkListInstallsAndDeletes() throws Exception {
        Device.file("Download/small.apk", 1000);
        File big = Device.file("apps/old/big.apk", 5000);
        // Two APKs sit in different folders next to a text file, so the list must search
        // subfolders and skip notes.txt. Row text is the name, a space, a newline, "Size in bytes"
        // and the size to two decimals, e.g. 5000 gives "5000.00".
        Device.file("Download/notes.txt", 10);
        Activity screen = Device.fromHome(R.id.AllApkText);
        assertEquals("Unused APK Files", ((TextView) screen.findViewById(R.id.HeaderText)).getText().toString());
        List<String> rows = rows(screen);
        assertEquals(2, rows.size());
        assertTrue(rows.contains("big.apk \nSize in bytes5000.00"));
        assertTrue(rows.contains("small.apk \nSize in bytes1000.00"));

        // Row order is not asserted, so the row is looked up by its text.
        int bigRow = rows.indexOf("big.apk \nSize in bytes5000.00");
        // Option 0 installs: an ACTION_VIEW with the package-archive MIME type and the read-URI
        // grant flag, pointing at apps/old/big.apk.
        assertEquals(List.of("Install App", "Delete Apk"), choose(screen, bigRow, 0));
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(PROVIDER + "external_files/apps/old/big.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Option 1 deletes the file and starts the screen again; the reopened list shows only
        // small.apk.
        choose(screen, bigRow, 1);
        assertFalse(big.exists());
        Activity reopened = Device.open(shadowOf(screen).getNextStartedActivity());
        assertEquals(List.of("small.apk \nSize in bytes1000.00"), rows(reopened));
    }

    @Test
    public void apkListWithoutApksSaysSo() throws Exception {
        Activity screen = Device.fromHome(R.id.AllApkText);
        assertEquals("No items found !", emptyText(screen));
    }

    /** Opens a document from the list; returns the view intent inside the chooser. */
    static Intent openDocument(Activity screen, int row) {
        choose(screen, row, 0);
        // Option 0 of a document row starts ACTION_CHOOSER, and the real view intent rides in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    @Test
    public void documentListKeepsDocumentsOnlyAndOpensThem() throws Exception {
        File pdf = Device.file("Documents/report.pdf", 300);
        Device.file("Documents/a.txt", 1);
        Device.file("Documents/old/b.doc", 2);
        Device.file("c.docx", 3);
        Device.file("d.rtf", 4);
        Device.file("Pictures/e.jpg", 5);
        // Five document files of different types in nested folders, plus a JPEG and f.pdf.bak,
        // which must be left out because only the final extension counts.
        Device.file("f.pdf.bak", 6);
        Activity screen = Device.fromHome(R.id.AllDocumentsText);
        ListView list = screen.findViewById(R.id.list);
        // The adapter is not set at once on this screen, so rows are read only after it appears.
        Device.idleUntil(() -> list.getAdapter() != null);
        List<String> rows = rows(screen);
        assertEquals(5, rows.size());
        assertFalse(rows.toString().contains("e.jpg"));
        assertFalse(rows.toString().contains("f.pdf.bak"));

        int pdfRow = rows.indexOf("report.pdf \nSize in bytes300.00");
        Intent view = openDocument(screen, pdfRow);
        assertEquals("application/pdf", view.getType());
        assertEquals(PROVIDER + "external_files/Documents/report.pdf", view.getData().toString());
        // .txt opens as text/plain and .doc as application/msword; the URI keeps the nested path
        // Documents/old.
        assertEquals("text/plain", openDocument(screen, rows.indexOf("a.txt \nSize in bytes1.00")).getType());
        view = openDocument(screen, rows.indexOf("b.doc \nSize in bytes2.00"));
        assertEquals("application/msword", view.getType());
        assertEquals(PROVIDER + "external_files/Documents/old/b.doc", view.getData().toString());

        // Option 1 of the same row deletes report.pdf from storage.
        choose(screen, pdfRow, 1);
        assertFalse(pdf.exists());
    }

    /** Checks the given rows through the list's own multi-choice mode and taps a menu item. */
    static void multiChoice(Activity screen, int menuItem, int... rows) throws Exception {
        ListView list = screen.findViewById(R.id.list);
        // In modal multi-choice mode, AbsListView starts the action mode when the first item is
        // checked. Passing no rows therefore only works while a mode from an earlier call is still
        // open.
        for (int row : rows) list.setItemChecked(row, true);
        ActionMode mode = (ActionMode) field(AbsListView.class, list, "mChoiceActionMode");
        AbsListView.MultiChoiceModeListener wrapper = (AbsListView.MultiChoiceModeListener) field(AbsListView.class, list, "mMultiChoiceModeCallback");
        // The private fields hold the running action mode and the wrapper around the screen's
        // MultiChoiceModeListener. Calling the wrapper dispatches the menu item the same way a tap
        // on the action bar would.
        wrapper.onActionItemClicked(mode, mode.getMenu().findItem(menuItem));
        Device.idle();
    }

    static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared by type itself, which is why callers pass
        // AbsListView rather than ListView.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The media lists: largest first, open with the type given, delete two at once, select all. */
    static void mediaList(int tile, String header, android.net.Uri collection, String dir, String mime, String type, String sizeLabel) throws Exception {
        File small = Device.media(collection, dir, "small", mime, 1048576);
        File large = Device.media(collection, dir, "large", mime, 3 * 1048576);
        // The sizes are 1, 3 and 2 times 1048576 bytes, so the rows run largest first (large,
        // middle, small). Each shows its size in MB to two decimals, e.g. 3 * 1048576 gives
        // "3.00". middle sits one folder deeper, in sub/.
        File middle = Device.media(collection, dir + "sub/", "middle", mime, 2 * 1048576);
        Activity screen = Device.fromHome(tile);
        assertEquals(header, ((TextView) screen.findViewById(R.id.HeaderText)).getText().toString());
        assertEquals(List.of("large" + sizeLabel + "3.00", "middle" + sizeLabel + "2.00", "small" + sizeLabel + "1.00"), rows(screen));

        choose(screen, 1, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(type, open.getType());
        assertEquals(PROVIDER + "external_files/" + dir + "sub/middle", open.getData().toString());

        // Checking row 0 opens the mode, then selectAll checks every row. The title shows the
        // count followed by two spaces, "3  Selected".
        multiChoice(screen, R.id.selectAll, 0);
        ActionMode mode = (ActionMode) field(AbsListView.class, screen.findViewById(R.id.list), "mChoiceActionMode");
        assertEquals("3  Selected", mode.getTitle().toString());
        // Finishing the mode clears the selection so the delete batch starts fresh.
        mode.finish();

        // Rows 0 and 2 are large and small. Delete asks first, and only the positive button
        // removes both files, leaving middle as the single row.
        multiChoice(screen, R.id.delete, 0, 2);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertFalse(large.exists());
        assertFalse(small.exists());
        assertTrue(middle.exists());
        assertEquals(List.of("middle" + sizeLabel + "2.00"), rows(screen));

        // A second batch on the same screen: Select all counts the row left and deletes its own file
        multiChoice(screen, R.id.selectAll, 0);
        assertEquals("1  Selected", ((ActionMode) field(AbsListView.class, screen.findViewById(R.id.list), "mChoiceActionMode")).getTitle().toString());
        // No rows are passed: the mode opened by the selectAll just before is still active, so
        // delete acts on that selection.
        multiChoice(screen, R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertFalse(middle.exists());
        assertEquals(List.of(), rows(screen));
    }

    @Test
    public void videoListPlaysAndDeletes() throws Exception {
        mediaList(R.id.AllVideoText, "Large Videos", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/", "video/mp4", "video/*", "\nSize in MB:");
        // After deleting, the video list also shows an appcompat success dialog, checked through
        // its message view.
        androidx.appcompat.app.AlertDialog done = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Files deleted Successfully", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void audioListPlaysAndDeletes() throws Exception {
        // The audio size label carries a trailing space after the colon, unlike the video and
        // image labels.
        mediaList(R.id.AllAudioText, "Large Audio", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/", "audio/mpeg", "audio/*", "\nSize in MB: ");
    }

    @Test
    public void imageListOpensAndDeletes() throws Exception {
        mediaList(R.id.AllImageText, "Large Images", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/", "image/jpeg", "image/*", "\nSize in MB:");
    }

    @Test
    public void emptyMediaStoreSaysSo() throws Exception {
        Activity screen = Device.fromHome(R.id.AllVideoText);
        assertEquals("No items found !", emptyText(screen));
        // With nothing in the media store the list view itself is hidden as well.
        assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());
    }
}
