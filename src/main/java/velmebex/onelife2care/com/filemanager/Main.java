/*
 * Shows one folder of external storage at a time, rebuilding the whole list in fill whenever
 * currentDir changes. Tapping a folder row or the ".." row moves currentDir to that row's path and
 * refills; any other row is handed to onFileClick, which subclasses can override. The storage root
 * gets no ".." row, so the ".." row cannot lead above it.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * File explorer: lists a folder of external storage (folders first, then files, each by name),
 * enters a folder when tapped, goes up through the ".." row and opens a tapped file.
 */
public class Main extends Activity {
    File root;
    /**
     * Folder now listed; subclasses read it to act on where the user has browsed, for example as a
     * move target.
     */
    File currentDir;
    ListView list;
    TextView headerText;
    FileArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_explorer);
        list = findViewById(R.id.list);
        headerText = findViewById(R.id.HeaderText);
        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());
        root = Environment.getExternalStorageDirectory();
        currentDir = root;
        fill(currentDir);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Item o = adapter.getItem(position);
            // The image name doubles as the row type: "folder" and "directory_up" navigate,
            // everything else is treated as a file.
            if (o.getImage().equals("folder") || o.getImage().equals("directory_up")) {
                currentDir = new File(o.getPath());
                fill(currentDir);
            } else {
                onFileClick(o);
            }
        });
    }

    void fill(File f) {
        headerText.setText(f.getName());
        List<Item> dirs = new ArrayList<>();
        List<Item> files = new ArrayList<>();
        DateFormat formatter = DateFormat.getDateTimeInstance();
        // listFiles gives null for a folder that cannot be read, which then shows as empty.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                String date = formatter.format(new Date(child.lastModified()));
                if (child.isDirectory()) {
                    File[] inside = child.listFiles();
                    int count = inside == null ? 0 : inside.length;
                    // The detail counts direct children only, e.g. "1 item" or "3 items"; an
                    // unreadable folder counts as 0.
                    dirs.add(new Item(child.getName(), count + (count == 1 ? " item" : " items"), date, child.getAbsolutePath(), "folder"));
                } else {
                    files.add(new Item(child.getName(), child.length() + " Byte", date, child.getAbsolutePath(), "file"));
                }
            }
        }
        // Item compares names ignoring case, so each group is alphabetical, and appending files
        // after dirs keeps folders on top.
        Collections.sort(dirs);
        Collections.sort(files);
        dirs.addAll(files);
        if (!f.equals(root)) {
            // Inserted after sorting so the parent row always stays first.
            dirs.add(0, new Item("..", "Parent Directory", "", f.getParent(), "directory_up"));
        }
        adapter = new FileArrayAdapter(this, R.layout.file_view, dirs);
        list.setAdapter(adapter);
    }

    protected void onFileClick(Item o) {
        File file = new File(o.getPath());
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.prodatadoctor.MobileStorageSpaceOrganizer.provider", file),
                type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
