/*
 * Lists the audio files in the device's external media store, largest first, showing each name
 * with its size in megabytes. A tap lets the user play or delete one file, and a long press starts
 * a multi-select action mode for deleting several at once. init_phone_audio_grid fills three
 * index-aligned lists from a media-store query, setdata binds them to AudioAdapter, and each
 * deletion removes the file, has the media scanner drop its row, and updates the lists. Banner and
 * interstitial ads, a rating prompt and an in-app purchase that turns ads off are driven by
 * SharedPreferences values read in onCreate and onStart and checked in onBackPressed.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements PurchasesUpdatedListener so the BillingClient built in setupBillingClient, which
 * registers this activity as its listener, reports purchase results to onPurchasesUpdated.
 */
public class AudioList extends Activity implements PurchasesUpdatedListener {
    AudioAdapter adapter;
    /**
     * Display names, one per media-store row, in the same order as allaudiopath and namesize;
     * "Select All" uses its size as the row count.
     */
    ArrayList<String> allaudio = new ArrayList<String>();
    /**
     * Absolute file paths from the DATA column, looked up by list position when rows are deleted
     * in the action mode.
     */
    ArrayList<String> allaudiopath = new ArrayList<String>();
    /**
     * Handed to AudioAdapter as its backing list, so removing an entry here or through the adapter
     * shrinks what the ListView shows.
     */
    List<NameSize> namesize = new ArrayList<NameSize>();
    ListView audiolist;
    /**
     * Result of the last managedQuery. Item clicks re-run the query and then read the tapped row's
     * path from this cursor.
     */
    private Cursor audiocursor;
    private int audio_column_index;
    /**
     * count is the row count of the last query and decides between the empty-state view and the
     * list. rate mirrors the "rate" preference and rate1 mirrors "key1".
     */
    int count, rate, rate1;
    Button different;
    LinearLayout ll0, crossLiner;
    TextView back;
    String filename;
    ActionMode mode1;
    Dialog dialog1;
    InterstitialAd mInterstitialAd;
    /**
     * Gates the interstitial on back press. It starts from stopads, becomes false when a load
     * fails or the three-second timer ends, and becomes true again after an ad is dismissed.
     */
    Boolean adsShow;
    SharedPreferences pref1, sp, sharedPreferences;
    /**
     * True while ads are enabled. It defaults to true when "stopads" has never been written, and
     * purchase handling sets it to false.
     */
    Boolean stopads;
    ImageView stopAdsImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        back = findViewById(R.id.back);
        ll0 = findViewById(R.id.ll0);
        different = findViewById(R.id.different);
        ll0.setVisibility(View.INVISIBLE);
        // The query must run before setdata, which hands these lists to the adapter, and before
        // the count check below, which reads the count it sets.
        init_phone_audio_grid();
        setdata();
        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // adsShow starts from the stored ad flag, so a user who has bought ad removal never gets
        // the interstitial path in onBackPressed.
        stopads = sharedPreferences.getBoolean("stopads", true);
        adsShow = stopads;
        pref1 = getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        rate1 = pref1.getInt("key1", 0);
        sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
        rate = sp.getInt("rate", 0);
        crossLiner = findViewById(R.id.cross);
        // The cancel strip starts hidden. Its listener only logs until loadAllSKUs replaces it
        // with one that launches the purchase flow.
        crossLiner.setVisibility(View.GONE);
        stopAdsImage = findViewById(R.id.StopAdsImg);
        // Left empty here; loadAllSKUs sets the click listener that starts the purchase once
        // product details arrive.
        stopAdsImage.setOnClickListener(view -> {

        });
        crossLiner.setOnClickListener(view -> Log.d("Payment", "Cancel"));
        TextView text1 = findViewById(R.id.HeaderText);
        findViewById(R.id.BackHomeImg).setOnClickListener(view -> onBackPressed());
        text1.setText("Large Audio");
        // With no audio rows, the list is hidden and a "No items found" panel is shown whose
        // button goes back. Otherwise the banner ad is requested.
        if (count == 0) {
            ll0.setVisibility(View.VISIBLE);
            back.setText("No items found !");
            audiolist.setVisibility(View.GONE);
            different.setOnClickListener(view -> onBackPressed());
        } else {
            showAds();
        }
        // In multiple-modal mode, a long press starts the contextual action mode and later taps
        // toggle rows instead of firing the item click listener.
        audiolist.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        audiolist.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                // The title uses the ListView's own checked count, while the adapter keeps a
                // separate position map that the delete action reads.
                mode.setTitle(audiolist.getCheckedItemCount() + "  Selected");
                adapter.toggleSelection(position);
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(
                                AudioList.this);
                        alertbox.setMessage("Do you  want to delete selected record(s)?");
                        alertbox.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        alertbox.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Keeps the active action mode in a field.
                                        mode1 = mode;

                                        SparseBooleanArray selected = adapter
                                                .getSelectedIds();

                                        // SparseBooleanArray keys are sorted ascending, so walking
                                        // from the last key down removes higher positions first
                                        // and lower positions stay valid. For example, with rows 1
                                        // and 3 selected, row 3 is removed, then row 1.
                                        for (int i = (selected.size() - 1); i >= 0; i--) {
                                            if (selected.valueAt(i)) {

                                                NameSize selecteditem = adapter
                                                        .getItem(selected.keyAt(i));
                                                // Paths are looked up by list position; the path and
                                                // name are removed with the row so that allaudiopath
                                                // and allaudio stay aligned with namesize.
                                                new File(allaudiopath.get(selected.keyAt(i))).delete();
                                                // remove returns the path it took out, so the same
                                                // path goes to the media scanner to have its
                                                // media-store row deleted.
                                                scanFile(allaudiopath.remove(selected.keyAt(i)), true);
                                                allaudio.remove(selected.keyAt(i));
                                                // Goes through the adapter's own remove, which
                                                // deletes the NameSize from the shared list and
                                                // refreshes the ListView.
                                                adapter.remove(selecteditem);
                                            }
                                        }
                                        // Finishing the mode calls onDestroyActionMode, which
                                        // gives the adapter a new empty map; selected still refers
                                        // to the map taken before, which is then cleared.
                                        mode.finish();
                                        selected.clear();
                                    }

                                });
                        AlertDialog alertDialog = alertbox.create();
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialog.setTitle("Confirmation");
                        alertDialog.show();
                        return true;

                    case R.id.selectAll:
                        // This local count shadows the field and uses the current list size, so
                        // "Select All" covers every row still listed.
                        int count = allaudio.size();
                        // Clearing the adapter map first means the toggles fired by the checks
                        // below start from an empty selection.
                        adapter.removeSelection();
                        for (int i = 0; i < count; i++) {
                            audiolist.setItemChecked(i, true);
                        }
                        // The title shows the full row count. For example, with 12 audio rows left
                        // it reads "12  Selected".
                        mode.setTitle(count + "  Selected");
                        return true;

                    default:
                        return false;
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning true lets the action mode start, with the menu that holds the delete
                // and select-all items.
                mode.getMenuInflater().inflate(R.menu.multiple_delete, menu); //Menu Resource, Menu

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode ends (back, done, or after a delete) so no stale positions
                // carry into the next selection.
                adapter.removeSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed, so it is not redrawn.
                return false;
            }
        });
    }

    private void init_phone_audio_grid() {
        // New list objects replace the old ones, so an adapter built earlier keeps pointing at the
        // lists it was given at construction.
        audiocursor = null;
        allaudiopath = null;
        allaudio = null;
        allaudio = new ArrayList<String>();
        allaudiopath = new ArrayList<String>();
        namesize = null;
        namesize = new ArrayList<NameSize>();
        System.gc();

        String[] proj = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE};
        // Reads the row id, file path, display name and byte size of every external audio file
        // with no filter, ordered by SIZE descending so the largest files come first. managedQuery
        // ties the cursor's lifecycle to this activity.
        audiocursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null,
                null, MediaStore.Audio.Media.SIZE +
                        " DESC");

        // An empty store gives 0, which sends onCreate to the empty-state branch.
        count = audiocursor.getCount();

        // The DATA column holds the file's absolute path, which is stored in allaudiopath and used
        // for deletion.
        audio_column_index = audiocursor
                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        int name = audiocursor
                .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        int size = audiocursor
                .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

        // All three lists are filled in the same loop, so allaudiopath, allaudio and namesize stay
        // index-aligned with the cursor rows.
        for (int i = 0; i < count; i++) {
            audiocursor.moveToPosition(i);

            // The size is kept as the raw string from the cursor; getView parses and formats it
            // only when the row is drawn.
            namesize.add(new NameSize(audiocursor.getString(name), audiocursor
                    .getString(size)));
            allaudiopath.add(audiocursor.getString(audio_column_index));
            allaudio.add(audiocursor.getString(name));

        }
    }

    /**
     * Always two decimals with at least one integer digit. For example, 524288 bytes / 1048576 =
     * 0.5 gives "0.50".
     */
    DecimalFormat dec = new DecimalFormat("#0.00");

    private void setdata() {
        audiolist = findViewById(R.id.list);
        // The adapter receives the path list and the NameSize list; the NameSize list becomes
        // ArrayAdapter's backing data, so getCount and getItem follow it.
        adapter = new AudioAdapter(getApplicationContext(), R.layout.video, allaudiopath,
                namesize);
        audiolist.setAdapter(adapter);
        audiolist.setOnItemClickListener(audiogridlistener);
    }

    /**
     * Row adapter over NameSize entries that also records which positions are selected in the
     * action mode. getView draws a music icon with the name and size, and remove, toggleSelection
     * and removeSelection keep the ListView refreshed after each change.
     */
    public class AudioAdapter extends ArrayAdapter<NameSize> {
        public Context vContext;
        List<String> DataList;
        List<NameSize> DataList1;
        LayoutInflater inflater;
        /**
         * Holds only positions that are currently selected, each mapped to true. An absent key
         * means unselected, so size() equals the number of selected rows.
         */
        private SparseBooleanArray mSelectedItemsIds;

        public AudioAdapter(Context applicationContext, int layout, List<String> path,
                            List<NameSize> namesize) {
            // Passing namesize to the superclass makes it the list ArrayAdapter reads, so removing
            // from DataList1 changes the count the ListView sees.
            super(applicationContext, layout, namesize);
            this.vContext = applicationContext;
            DataList = path;
            DataList1 = namesize;
            inflater = LayoutInflater.from(applicationContext);
            mSelectedItemsIds = new SparseBooleanArray();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            System.gc();
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its views are cached in a ViewHolder tag. Otherwise the cached views are reused
            // without another findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = inflater.inflate(R.layout.video, null);
                viewHolder.tv = convertView.findViewById(R.id.tv);
                viewHolder.img = convertView.findViewById(R.id.img);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The bounds check skips filling a row whose position is past the list, for example
            // after removals, and returns the view unchanged.
            if (DataList1 != null && position < DataList1.size()) {
                if (audiocursor != null) {
                    audio_column_index = audiocursor
                            .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
                    audiocursor.moveToPosition(position);
                }

                viewHolder.img.setImageResource(R.drawable.music);
                String fileSize = DataList1.get(position).getSize();
                // A null, empty or non-numeric size keeps this "0.00" value, because the parse
                // failure is caught and ignored.
                String formattedFileSizeInMegabytes = "0.00"; // Default size, if parsing fails

                if (fileSize != null && !fileSize.isEmpty()) {
                    try {
                        double fileSizeInBytes = Double.parseDouble(fileSize);
                        // Bytes are divided by 1024 * 1024 to get mebibytes. For example,
                        // "3145728" parses to 3145728.0, which divides to 3.0 and formats as
                        // "3.00".
                        formattedFileSizeInMegabytes = dec.format(fileSizeInBytes / (1024 * 1024));
                    } catch (NumberFormatException e) {
                    }
                }

                // The name and size go on two lines of the same TextView, for example
                // "song.mp3\nSize in MB: 3.00".
                viewHolder.tv.setText(DataList1.get(position).getName() + "\nSize in MB: " + formattedFileSizeInMegabytes);
            }
            return convertView;
        }

        public void remove(NameSize object) {
            // Because DataList1 is the superclass's list, this removal alone updates getCount;
            // removal is by object equality, not by position.
            DataList1.remove(object);
            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                // If refreshing the list throws, the activity restarts itself so a fresh query
                // rebuilds all three lists.
                finish();
                startActivity(new Intent(AudioList.this,
                        AudioList.class));
            }
        }

        public void toggleSelection(int position) {
            // A missing key reads as false, so the first call on a position selects it and the
            // next call unselects it.
            selectView(position, !mSelectedItemsIds.get(position));
        }

        public void removeSelection() {
            // A new array is assigned instead of clearing the old one, so callers still holding
            // the old map from getSelectedIds keep its contents.
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void selectView(int position, boolean value) {
            // Only true values are stored; a false value deletes the key, so the map never keeps
            // unselected entries.
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }

        private class ViewHolder {
            TextView tv;
            ImageView img;
        }

    }

    /**
     * Handles a single tap. It re-runs the media query, reads the tapped row's file path from the
     * fresh cursor into filename, and offers "Play Audio" or "Delete Audio" in a dialog.
     */
    private AdapterView.OnItemClickListener audiogridlistener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
            // Re-querying rebuilds the cursor so the tapped position is read against the current
            // media store and not a cursor from before earlier deletions.
            init_phone_audio_grid();
            System.gc();

            audio_column_index = audiocursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            audiocursor.moveToPosition(position);
            // filename is a field so the dialog's click handler, which runs later, can read the
            // path chosen here.
            filename = audiocursor.getString(audio_column_index);
            final CharSequence[] options = {"Play Audio", "Delete Audio"};
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    AudioList.this);
            builder.setTitle("Select any option");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (options[which] == "Delete Audio") {
                        // The file is deleted and the scanner asked to drop its row. If the file
                        // still exists, deletion is retried through its canonical path, and then
                        // as an app-private file with the same name.
                        File file = new File(filename);
                        file.delete();
                        scanFile(filename, true);
                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (file.exists()) {
                                getApplicationContext().deleteFile(file.getName());
                            }
                        }
                        // Finishing and restarting with the same intent rebuilds the list from a
                        // fresh query, so the deleted file disappears.
                        finish();
                        startActivity(getIntent());
                    } else if (options[which] == "Play Audio") {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        File file = new File(filename);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(AudioList.this, "com.prodatadoctor.MobileStorageSpaceOrganizer.provider", file);
                        intent.setDataAndType(uri, "audio/*");
                        startActivity(intent);
                    }
                }

            });
            builder.show();
        }
    };

    /**
     * Asks MediaScannerConnection to scan one path. When isDelete is true and the scan returns a
     * non-null media URI, that row is deleted through the content resolver so the file no longer
     * shows up in media queries. A null URI skips the delete, and failures to start the scan are
     * only printed.
     */
    public void scanFile(final String path, final boolean isDelete) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                            if (isDelete && uri != null) {
                                getContentResolver().delete(uri, null, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The banner stays hidden and is requested only when the static FirstScreen.stopads flag is
     * true. It becomes visible only after onAdLoaded, so a failed load leaves no empty space.
     */
    private void showAds() {
        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        if (FirstScreen.stopads) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        pref1 = getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        rate1 = pref1.getInt("key1", 0);
        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        stopads = sharedPreferences.getBoolean("stopads", true);

        sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
        rate = sp.getInt("rate", 0);
        super.onStart();
    }

    BillingClient mBillingClient;

    /**
     * Builds a BillingClient with pending purchases enabled and this activity as the purchase
     * listener, then connects. Only an OK setup result goes on to query the product; a disconnect
     * does nothing.
     */
    private void setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready, you can query purchases here.
                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

            // Requests details for the single in-app product ITEM_SKU. On an OK, non-null
            // response, both the cancel strip and the stop-ads image start the purchase flow with
            // the first returned SkuDetails.
            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                skuList.add(ITEM_SKU);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {


                            crossLiner.setOnClickListener(view -> {
                                try {
                                    // An empty details list throws inside this try, and the
                                    // exception is only printed, so the click does nothing.
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                                    BillingResult responseCode = mBillingClient.launchBillingFlow(AudioList.this, billingFlowParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });


                            stopAdsImage.setOnClickListener(view -> {
                                try {
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                                    BillingResult responseCode = mBillingClient.launchBillingFlow(AudioList.this, billingFlowParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            boolean purchased = false;
            if (list != null) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        purchased = true;
                    }
                }
            }
            if (purchased) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("stopads", false);
                editor.apply();
                stopads = false;
            }
            // This runs for every OK result, even when no purchase in the list reached PURCHASED.
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            if (list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("stopads", false);
            editor.apply();
            stopads = false;
        }
    }

    /**
     * Consumes a purchase only in the PURCHASED state, which makes the same in-app product buyable
     * again. A successful consume writes "stopads" false once more.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    Log.i(FirstScreen.TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("stopads", false);
                        editor.apply();
                        stopads = false;
                    }
                }
            };
            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
        }
    }


    /**
     * Product id sent in the SKU details query and used for the purchase flow.
     */
    static final String ITEM_SKU = "stop.ads";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the stop-ads menu; the superclass result decides whether it is shown.
        getMenuInflater().inflate(R.menu.stopadd_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows a non-cancelable rating dialog with three buttons, each of which writes "rate" and
     * closes this screen. setContentView comes after show so the custom layout replaces the
     * alert's own content. Any exception while building the dialog is only printed.
     */
    public void rateus() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(this).create();

            dialog.show();
            dialog.setContentView(R.layout.rateus);
            dialog.setCancelable(false);
            Button bawesome = dialog.findViewById(R.id.bawesome);
            Button breason = dialog.findViewById(R.id.breason);
            Button blater = dialog.findViewById(R.id.blater);

            // With key1 still 0, the in-app review flow is tried. Otherwise "rate" becomes 3,
            // which lets the interstitial path in onBackPressed run later, and the store page from
            // the app_link string is opened.
            bawesome.setOnClickListener(view -> {
                if (rate1 == 0) {
                    showRateApp();
                    dialog.dismiss();

                } else {
                    dialog.dismiss();
                    rate = 3;
                    sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("rate", rate);
                    editor.apply();
                    Uri uri = Uri.parse(getString(R.string.app_link));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    finish();
                }

            });

            // Stores "rate" 3 and opens a mail chooser for feedback, then finishes.
            breason.setOnClickListener(view -> {
                dialog.dismiss();
                rate = 3;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", rate);
                editor.apply();
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@appmaker.example"));
                startActivity(Intent.createChooser(intent, "Send mail..."));

                finish();
            });

            // Stores "rate" 0, which makes onBackPressed simply finish, then closes the dialog and
            // the screen.
            blater.setOnClickListener(view -> {
                rate = 0;
                sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", rate);
                editor.apply();
                dialog.dismiss();
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests and launches the in-app review flow. A successful flow stores key1 as 3, so the
     * next "awesome" tap opens the store page instead; a failed request or flow stores 0. Every
     * path resets "rate" to 0 and finishes.
     */
    public void showRateApp() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(AudioList.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful()) {
                        rate1 = 3;
                    } else {
                        rate1 = 0;
                    }
                    pref1 = getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref1.edit();
                    editor1.putInt("key1", rate1);
                    editor1.apply();
                    rate = 0;
                    sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("rate", rate);
                    editor.apply();
                    finish();
                });
            } else {
                rate1 = 0;
                pref1 = getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref1.edit();
                editor1.putInt("key1", rate1);
                editor1.apply();
                rate = 0;
                sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", rate);
                editor.apply();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection, which sends the ad branch to finish.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (rate == 1) {
            rateus();
        } else {
            if (stopads) {
                if (rate == 3) {
                    if (FirstScreen.AdssecondsRemaining == 0) {
                        if (adsShow && activeNetwork != null) {
                            // A full-screen, non-cancelable dialog covers the screen while the ad
                            // loads. The ad's show callback or the three-second timer dismisses
                            // it, and this branch does not finish the activity.
                            dialog1 = new Dialog(this, android.R.style.Theme_Light);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.ads_load_dialog);
                            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT);
                            dialog1.setCancelable(false);
                            dialog1.show();
                            loadAd();
                            createTimer();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Loads an interstitial and shows it as soon as it arrives. Showing it dismisses the loading
     * dialog and restarts FirstScreen's timer. Dismissing it sets adsShow true and restarts that
     * timer only if one exists. A failed load sets adsShow false so the next back press finishes.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                adsShow = true;
                                mInterstitialAd = null;
                                if (FirstScreen.AdscountDownTimer != null) {
                                    FirstScreen.AdscountDownTimer.cancel();
                                    FirstScreen.OpencreateTimer();
                                }
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                if (dialog1 != null) {
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                    }
                                }
                                FirstScreen.OpencreateTimer();
                            }
                        });
                        mInterstitialAd.show(AudioList.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("MainActivity", loadAdError.getMessage());
                        mInterstitialAd = null;
                        adsShow = false;
                    }
                });
    }

    private void createTimer() {
        // Runs for 3000 ms with a tick each second. onTick adds 1 to the truncated seconds for
        // logging, so 2999 ms left logs 3.
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                totalSeconds = totalSeconds + 1;
                Log.e("Abc", "Time:-" + totalSeconds);
            }

            @Override
            public void onFinish() {
                // Dismissing a dialog that the ad's show callback already closed has no effect.
                // adsShow becomes false, so a later back press finishes instead of loading another
                // ad.
                dialog1.dismiss();
                adsShow = false;
            }
        };
        countDownTimer.start();
    }
}
