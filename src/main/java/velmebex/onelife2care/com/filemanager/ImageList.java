/*
 * Queries the media store for every image, biggest first, and keeps two parallel lists, names with
 * sizes for the rows and file paths for actions, so a row's position indexes both. A tap offers
 * open or delete for that one image; a long press starts a multi-select mode whose checked
 * positions are gathered in a sparse array and deleted together. Each deletion removes the file
 * and then asks the media scanner to drop its row. The banner ad is requested only when at least
 * one image is found.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the images of the media store, largest first, to open or delete them one by one or
 * several at once.
 */
public class ImageList extends Activity {
    ListView imagelist;
    ArrayAdapter<NameSize> adapter;
    /**
     * Rows shown by the adapter, kept index for index with allimagepath, which is why both must
     * change together on deletion.
     */
    List<NameSize> namesize = new ArrayList<>();
    List<String> allimagepath = new ArrayList<>();
    /**
     * Maps position to checked state for the current selection mode; unchecking stores false
     * rather than removing the key, so readers must test the value.
     */
    SparseBooleanArray selected = new SparseBooleanArray();
    /**
     * Two decimals, e.g. 1.5 becomes "1.50".
     */
    DecimalFormat dec = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_list);
        TextView headerText = findViewById(R.id.HeaderText);
        headerText.setText("Large Images");
        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.different).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.cross).setVisibility(View.GONE);
        LinearLayout ll0 = findViewById(R.id.ll0);
        ll0.setVisibility(View.INVISIBLE);
        imagelist = findViewById(R.id.list);

        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        // Sorting by SIZE descending in the query itself puts the largest image at position 0.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Images.Media.SIZE + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            // Column indexes follow proj: 1 is the file path, 2 the display name, 3 the size in
            // bytes.
            namesize.add(new NameSize(cursor.getString(2), cursor.getString(3)));
            allimagepath.add(cursor.getString(1));
        }
        if (cursor != null) cursor.close();

        // An empty result shows the "No items found !" panel in place of the list and skips the ad
        // request.
        if (namesize.isEmpty()) {
            ll0.setVisibility(View.VISIBLE);
            TextView back = findViewById(R.id.back);
            back.setText("No items found !");
            imagelist.setVisibility(View.GONE);
        } else {
            showAds();
        }

        adapter = new ArrayAdapter<NameSize>(this, R.layout.video, namesize) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.video, parent, false);
                ImageView img = view.findViewById(R.id.img);
                img.setImageResource(R.drawable.image);
                TextView tv = view.findViewById(R.id.tv);
                // Bytes are divided by 1048576 to get MB, e.g. a stored size of 5242880 shows as
                // "5.00".
                tv.setText(getItem(position).getName() + "\nSize in MB:" + dec.format(Double.parseDouble(getItem(position).getSize()) / 1048576));
                return view;
            }
        };
        imagelist.setAdapter(adapter);
        imagelist.setOnItemClickListener((parent, view, position, id) -> {
            String filename = allimagepath.get(position);
            final CharSequence[] options = {"Open Image", "Delete Image"};
            new AlertDialog.Builder(this).setTitle("Select any option").setItems(options, (dialog, which) -> {
                if (which == 1) {
                    // After deleting, the activity restarts itself with its own intent so the list
                    // is queried again without the removed image.
                    new File(filename).delete();
                    scanFile(filename);
                    finish();
                    startActivity(getIntent());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // A content URI from FileProvider, with read permission granted below, lets
                    // the viewer open the file without access to its raw path.
                    intent.setDataAndType(FileProvider.getUriForFile(this, "com.prodatadoctor.MobileStorageSpaceOrganizer.provider", new File(filename)), "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            }).show();
        });

        imagelist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        imagelist.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                mode.setTitle(imagelist.getCheckedItemCount() + "  Selected");
                selected.put(position, checked);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.multiple_delete, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu needs no refresh.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ImageList.this)
                            .setTitle("Confirmation")
                            .setMessage("Do you  want to delete selected record(s)?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", (dialog, which) -> {
                                // Keys of a SparseBooleanArray are kept in ascending order, so
                                // walking from the end deletes the highest positions first and the
                                // lower positions still point at the right entries in both lists.
                                for (int i = selected.size() - 1; i >= 0; i--) {
                                    if (selected.valueAt(i)) {
                                        int position = selected.keyAt(i);
                                        new File(allimagepath.get(position)).delete();
                                        scanFile(allimagepath.remove(position));
                                        // adapter.remove takes the item out of namesize, the list
                                        // the adapter was built on, matching the path just removed
                                        // from allimagepath.
                                        adapter.remove(namesize.get(position));
                                    }
                                }
                                mode.finish();
                                CallDialog.showDialog(ImageList.this, "", "Files deleted Successfully", "");
                            }).create();
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                    return true;
                } else if (item.getItemId() == R.id.selectAll) {
                    // Checking each row also fires onItemCheckedStateChanged, which fills selected
                    // for a later delete.
                    for (int i = 0; i < namesize.size(); i++) {
                        imagelist.setItemChecked(i, true);
                    }
                    mode.setTitle(namesize.size() + "  Selected");
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Cleared when the mode ends so a new selection does not reuse old positions.
                selected.clear();
            }
        });
    }

    /** Lets the media scanner drop the row of a deleted file. */
    public void scanFile(String path) {
        // Once scanning finishes, the callback deletes the media row for the path whenever the
        // scanner still returns a URI for it.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, (scannedPath, uri) -> {
            if (uri != null) {
                getContentResolver().delete(uri, null, null);
            }
        });
    }

    private void showAds() {
        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Ads load when "stopads" is true or has never been stored; the view stays hidden until an
        // ad actually arrives.
        if (sharedPreferences.getBoolean("stopads", true)) {
            mAdView.loadAd(new AdRequest.Builder().build());
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
