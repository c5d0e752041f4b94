/*
 * Lists the device's videos from the MediaStore, largest first, with name and size in MB, and lets
 * the user play or delete one video by tapping or delete several through a long-press action mode.
 * A query fills three parallel lists in row order (paths, names, name/size pairs), and the adapter
 * is built on those lists, so the query must run before setdata. The activity also sells a
 * one-time "stop ads" item through the billing client, which clears the shared "stopads" flag.
 * That flag gates a banner shown on load and an interstitial shown on back, and back may instead
 * open a rating prompt.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class MyVideoList extends Activity implements PurchasesUpdatedListener {
    /**
     * Only product id queried in loadAllSKUs; a PURCHASED result for it writes "stopads" false.
     */
    static final String ITEM_SKU = "stop.ads";
    ListView videolist;
    private Cursor videocursor;
    /**
     * Row count of the latest query; zero switches the screen to its empty-state message and skips
     * the banner.
     */
    int count;
    private int video_column_index;
    VideoAdapter adapter;
    String filename;
    TextView back;
    /**
     * Snapshot of stopads taken in onCreate and not refreshed in onStart; set false when the
     * interstitial fails to load or the three-second timer ends, which makes later back presses
     * simply finish.
     */
    Boolean adsShow;
    SharedPreferences pref1,sharedPreferences,sp;
    LinearLayout ll0;
    Button different;
    Dialog dialog1;
    /**
     * True means ads are still shown; it defaults to true when the preference is missing and
     * becomes false after a purchase or an already-owned response.
     */
    Boolean stopads;
    /**
     * rate comes from the "rating" preference: 1 opens the rating dialog on back, and 3 allows the
     * interstitial. rate1 comes from "key1" in MyPref1, where 0 means the in-app review flow has
     * not completed.
     */
    int rate,rate1;
    LinearLayout crossLiner;
    BillingClient mBillingClient;
    ImageView stopAdsImage;
    InterstitialAd mInterstitialAd;
    ActionMode mode1;

    /**
     * Two fixed decimals for the size column, e.g. 5242880 bytes / 1048576 = 5.0, shown as "5.00".
     */
    DecimalFormat dec=new DecimalFormat("#0.00");
    /**
     * allvideo, allvideopath and namesize are filled together, so index i in each refers to the
     * same cursor row.
     */
    ArrayList<String> allvideo=new ArrayList<String>();
    ArrayList<String> allvideopath=new ArrayList<String>();
    List<NameSize> namesize=new ArrayList<NameSize>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_list);

        back=findViewById(R.id.back);
        ll0=findViewById(R.id.ll0);
        different=findViewById(R.id.different);
        ll0.setVisibility(View.INVISIBLE);

        sharedPreferences =getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        // Defaulting to true means a fresh install shows ads until a purchase is recorded.
        stopads = sharedPreferences.getBoolean("stopads",true);
        adsShow=stopads;

        sp = getSharedPreferences("rating", MODE_PRIVATE);
        rate = sp.getInt("rate", 0);

        crossLiner=findViewById(R.id.cross);
        // The purchase strip stays hidden, and its click only logs until loadAllSKUs replaces the
        // listener with one that starts the billing flow.
        crossLiner.setVisibility(View.GONE);
        setupBillingClient();
        crossLiner.setOnClickListener(v -> Log.d("Payment","Cancel"));
        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());
        stopAdsImage=findViewById(R.id.StopAdsImg);
        // Does nothing until SKU details arrive; loadAllSKUs then sets a listener that launches
        // the purchase.
        stopAdsImage.setOnClickListener(v -> {
        });
        TextView headerText = findViewById(R.id.HeaderText);
        headerText.setText("Large Videos");

        // The query has to run first because setdata hands the freshly built lists to the adapter,
        // and count is set here for the empty check below.
        init_phone_video_grid();
        pref1=getSharedPreferences("MyPref1",MODE_PRIVATE);
        rate1=pref1.getInt("key1", 0);
        setdata();
        // With no videos, the list is hidden, the message layout is shown and no banner request is
        // made.
        if (count==0){
            ll0.setVisibility(View.VISIBLE);
            back.setText("No items found !");
            videolist.setVisibility(View.GONE);
        }else{
            showAds();
        }

        different.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The modal multi-choice mode starts a contextual action bar on long press, and each check
        // change is reported to the listener below.
        videolist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        videolist.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
                // Ending the action mode, by finish() or by the user, discards the adapter's
                // record of selected rows.
                adapter.removeSelection();
            }
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.multiple_delete, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                // Returns false because the menu inflated in onCreateActionMode never changes.
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyVideoList.this);
                        builder.setMessage("Do you  want to delete selected record(s)?");
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mode1 = mode;
                                SparseBooleanArray selected = adapter
                                        .getSelectedIds();
                                // Keys in a SparseBooleanArray are kept in ascending order, so
                                // walking backwards removes higher positions first and lower
                                // indices stay valid. For example, with rows 2 and 5 selected, row
                                // 5 goes first, so index 2 still points at the same video.
                                for (int i = (selected.size() - 1); i >= 0; i--) {
                                    if (selected.valueAt(i)) {
                                        // The item is fetched by position before anything is
                                        // removed, so adapter.remove below gets the matching
                                        // object.
                                        NameSize selecteditem = adapter
                                                .getItem(selected.keyAt(i));

                                        File file1=new File(allvideopath.get(selected.keyAt(i)));
                                        file1.delete();
                                        // remove returns the path it drops, and scanning it with
                                        // isDelete true also deletes the MediaStore row for the
                                        // file.
                                        scanFile(allvideopath.remove(selected.keyAt(i)),true);
                                        allvideo.remove(selected.keyAt(i));

                                        // Remove selected items following the ids
                                        adapter.remove(selecteditem);
                                    }
                                }
                                // Close CAB
                                mode.finish();
                                selected.clear();
                                CallDialog.showDialog(MyVideoList.this,"","Files deleted Successfully","");
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialog.setTitle("Confirmation");
                        alertDialog.show();
                        return true;
                    case R.id.selectAll:
                        // Uses the size of allvideo, which covers every listed row, so 12 videos
                        // give a title of "12  Selected".
                        final int checkedCount = allvideo.size();
                        // The adapter's selection is cleared before the rows are checked one by
                        // one, so it is rebuilt from an empty state rather than added to earlier
                        // toggles.
                        adapter.removeSelection();
                        for (int i = 0; i < checkedCount; i++) {
                            videolist.setItemChecked(i, true);
                        }
                        mode.setTitle(checkedCount + "  Selected");
                        return true;
                    default:
                        return false;
                }
            }
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title uses the ListView's own checked count, while the adapter toggles a
                // separate record that the delete action reads through getSelectedIds.
                final int checkedCount = videolist.getCheckedItemCount();
                mode.setTitle(checkedCount + "  Selected");
                adapter.toggleSelection(position);
            }
        });

    }
    /**
     * On a single tap, re-runs the query, reads the file path at the tapped position from the new
     * cursor, and offers to play or delete that file.
     */
    public AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            // Re-querying replaces the cursor and the three lists before the path is read, so the
            // path comes from current MediaStore data sorted the same way.
            init_phone_video_grid();
            System.gc();
            // video_column_index is shared with getView, which sets it to the SIZE column, so it
            // is reset to DATA here before the path is read.
            video_column_index = videocursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            videocursor.moveToPosition(position);
            filename = videocursor.getString(video_column_index);
            final CharSequence[] options = {"Play Video", "Delete Video"};
            AlertDialog.Builder builder = new AlertDialog.Builder(MyVideoList.this);
            builder.setTitle("Select any option");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Compares by reference against the same literals stored in options, which
                    // matches the entry the user picked.
                    if (options[which]=="Delete Video"){
                        File file1=new File(filename);
                        // Deletion is tried in steps: a plain delete, a media-scan removal of the
                        // store row, a delete through the canonical path if the file survives, and
                        // finally deleteFile on the bare name in app-private storage.
                        file1.delete();
                        scanFile(filename,true);
                        if (file1.exists()) {
                            try {
                                file1.getCanonicalFile().delete();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            if (file1.exists())  {
                                getApplicationContext().deleteFile(file1.getName());
                            }
                        }

                        // Restarting the activity rebuilds the list from a fresh query, so the
                        // removed video disappears.
                        finish();
                        startActivity(getIntent());
                    }else if (options[which]=="Play Video"){
                        Intent intnt=new Intent();
                        intnt.setAction(Intent.ACTION_VIEW);
                        File videoFile = new File(filename);
                        // Shares the file through a FileProvider content URI under that authority,
                        // and the viewer gets temporary read access from the grant flag.
                        Uri videoURI = FileProvider.getUriForFile(MyVideoList.this,
                                "com.prodatadoctor.MobileStorageSpaceOrganizer.provider",
                                videoFile);

                        intnt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intnt.setDataAndType(videoURI, "video/*");
                        // setFlags replaces every flag set so far, including the grant added
                        // above, so the grant is added again on the next line.
                        intnt.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intnt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intnt);
                    }
                }
            });
            builder.show();
        }
    };
    /**
     * Clears the cursor and the lists, then queries external videos sorted by size descending and
     * copies name, size and path of each row, in order, into the three lists. The projection uses
     * the Images column constants, which name the same shared media columns (_ID, data, display
     * name, size) that the video table has.
     */
    private void init_phone_video_grid() {
        String[] proj = { MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.SIZE};
        videocursor = null;
        allvideopath=null;
        allvideo=null;
        namesize = null;

        namesize=new ArrayList<NameSize>();
        allvideo=new ArrayList<String>();
        allvideopath=new ArrayList<String>();

        System.gc();
        // count comes from this cursor, and the loop below visits rows 0 to count-1 once each.
        videocursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
                null, MediaStore.Images.Media.SIZE+ " DESC");
        count = videocursor.getCount();

        video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

        int name_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int size_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

        int row = 0;

        while (row<count)
        {
            videocursor.moveToPosition(row);

            // Size is kept as the cursor's string form and parsed as a double only when a row is
            // drawn.
            namesize.add(new NameSize(videocursor.getString(name_column_index),
                    videocursor.getString(size_column_index)));

            allvideopath.add(videocursor.getString(video_column_index));

            allvideo.add(videocursor.getString(name_column_index));

            row++;
        }
    }

    private void setdata() {
        videolist=findViewById(R.id.list);
        // namesize becomes the adapter's backing list, so adapter.remove and the list share the
        // same entries.
        adapter=new VideoAdapter(getApplicationContext(),R.layout.video,allvideopath,namesize);

        videolist.setAdapter(adapter);
        videolist.setOnItemClickListener(videogridlistener);
    }
    /**
     * Asks the media scanner to rescan one path. When isDelete is set and the scanner returns a
     * content URI, that row is deleted through the content resolver, so the entry leaves the
     * MediaStore as well. Exceptions from starting the scan are only printed.
     */
    public void scanFile(String path, final boolean isDelete) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path,Uri uri) {
                            if (isDelete) {
                                if (uri != null) {
                                    getContentResolver().delete(uri, null,null);
                                }
                            }
                        }
                    });
        }
         catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showAds(){
        AdView mAdView = findViewById(R.id.adView);
        // The banner stays hidden until onAdLoaded, and it is requested only while stopads is
        // true, so no request is made once ads have been bought off.
        mAdView.setVisibility(View.GONE);
        if (stopads) {
            //Create adView object to load the banner ad
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    //banner ad loading successfully
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * Adapter showing each video's name and size
     */
    public class VideoAdapter extends ArrayAdapter<NameSize> {

        /**
         * DataList holds the paths and DataList1 holds the name/size pairs drawn in each row;
         * DataList1 is the same list passed to the superclass.
         */
        Context vContext;
        List<String> DataList;
        List<NameSize> DataList1;
        LayoutInflater inflater;
        /**
         * Stores only selected positions, mapped to true, so its size equals the number of
         * selected rows.
         */
        private SparseBooleanArray mSelectedItemsIds;
        public VideoAdapter(Context context, int textViewResourceId, List<String> DataList,
                            List<NameSize> objects) {
            super(context, textViewResourceId, objects);
            vContext=context;
            this.DataList = DataList;
            DataList1=objects;

            inflater = LayoutInflater.from(context);

            mSelectedItemsIds = new SparseBooleanArray();
        }

        class ViewHolder {
            private ImageView img;
            private TextView tv;
        }

        /**
         * Reuses recycled row views through the tag-stored ViewHolder and fills each row with a
         * fixed movie icon plus name and size. For example, 157286400 bytes / 1048576 = 150, shown
         * as "150.00".
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            System.gc();
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.video, null);
                holder.tv = convertView
                        .findViewById(R.id.tv);
                holder.img = convertView
                        .findViewById(R.id.img);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Moves the activity's shared cursor and points video_column_index at SIZE, but the
            // row text is built from DataList1, not from the cursor.
            video_column_index = videocursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            videocursor.moveToPosition(position);
            holder.img.setImageResource(R.drawable.movie);
            // A null size string makes parseDouble throw a NullPointerException, and non-numeric
            // text makes it throw a NumberFormatException, so every row needs a numeric size.
            holder.tv.setText(DataList1.get(position).getName()+"\nSize in MB:"+dec.format(Double.parseDouble(DataList1.get(position).getSize())/1048576));

            return convertView;
        }

        /**
         * Removes the entry directly from the backing list and then refreshes. If the refresh
         * throws, the activity is restarted to rebuild the list from a new query.
         */
        @Override
        public void remove(NameSize object) {
            DataList1.remove(object);
            try {
                notifyDataSetChanged();
            } catch (final Exception e) {
                finish();
                startActivity(new Intent(MyVideoList.this, MyVideoList.class));
            }
        }
        public List<NameSize> getNameSizeList() {
            return DataList1;
        }

        public void toggleSelection(int position) {
            // Absent keys read as false, so the first toggle of a position selects it and the
            // second toggle removes it.
            selectView(position, !mSelectedItemsIds.get(position));
        }

        public void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void selectView(int position, boolean value) {
            // Unselected positions are deleted instead of being stored as false, which keeps
            // getSelectedCount equal to the number of selected rows.
            if (value)
                mSelectedItemsIds.put(position, value);
            else
                mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        /**
         *  Return the count of selection for checkbox
         *
         */
        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        /**
         * Returns the live array itself, so any change the caller makes also changes the adapter's
         * selection.
         */
        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }
    }
    /**
     * Re-reads all three preferences each time the screen becomes visible, so values changed on
     * another screen, such as a purchase or a rating, apply here; adsShow is not re-read.
     */
    @Override
    protected void onStart() {
        pref1 = getSharedPreferences("MyPref1",MODE_PRIVATE);
        rate1 = pref1.getInt("key1", 0);

        sp = getSharedPreferences("rating", MODE_PRIVATE);
        rate = sp.getInt("rate", 0);

        sharedPreferences = getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        stopads = sharedPreferences.getBoolean("stopads",true);
        super.onStart();
    }
    private void setupBillingClient() {
        // Registers this activity as the purchase listener, so purchase results arrive in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                .setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult)  {
                // SKU details are requested only after a successful connection. If setup fails,
                // both purchase buttons keep their inert listeners.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }
            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<> ();
                skuList.add(ITEM_SKU);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // Process the result.
                                if (billingResult.getResponseCode() ==
                                        BillingClient.BillingResponseCode.OK
                                        && skuDetailsList != null) {
                                    // Once details arrive, the purchase strip and the stop-ads
                                    // image each launch the billing flow for the first returned
                                    // product.
                                    crossLiner.setOnClickListener(v -> {
                                        try {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(0))
                                                    .build();
                                            mBillingClient
                                                    .launchBillingFlow(MyVideoList.this, flowParams);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    });
                                    stopAdsImage.setOnClickListener(v -> {
                                        try {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(0))
                                                    .build();
                                            mBillingClient
                                                    .launchBillingFlow(MyVideoList.this, flowParams);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    });
                                }
                            }
                        }
                );
            }
        });
    }
    /**
     * On OK, every PURCHASED entry persists "stopads" false. The activity then closes,
     * MainActivity opens, and each purchase is passed on to be consumed. A cancel only logs, and
     * an already-owned response also turns ads off.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("stopads",false);
                        editor.apply();
                        stopads=false;
                    }
                }
            }
            // finish and the new activity start come before handlePurchase, but the consume
            // requests are still sent from the loop below.
            finish();

            startActivity(new Intent(getApplicationContext(), MainActivity.class));

            if (purchases != null) {
                for (Purchase purchase : purchases){
                   handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() ==
                BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d("Payment","Cancel");
        } else if (billingResult.getResponseCode() ==
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("stopads",false);
            editor.apply();
            stopads=false;
        }
    }
    /**
     * Consumes a purchased item so the same product can be bought again. On a successful consume,
     * "stopads" is written false once more and the field is updated; other states are ignored.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    Log.i(FirstScreen.TAG, billingResult.getDebugMessage());

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("stopads",false);
                    editor.apply();
                    stopads=false;
                    }
                }
            };

            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.stopadd_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Shows the custom rating layout; show() runs before setContentView so the layout is set on
     * the dialog once it exists. "Awesome" starts the in-app review while rate1 is 0, and
     * otherwise opens the app link with rate set to 3. The reason button sets rate to 3 and opens
     * a mail chooser. "Later" resets rate to 0. Every button closes the activity.
     */
    public void rateus(){
        try {
            AlertDialog alert = new AlertDialog.Builder(MyVideoList.this).create();
            alert.show();
            alert.setContentView(R.layout.rateus);
            alert.setCancelable(false);
            Button bawesome = alert.findViewById(R.id.bawesome);
            Button breason = alert.findViewById(R.id.breason);
            Button blater = alert.findViewById(R.id.blater);
            bawesome.setOnClickListener(v -> {
                if (rate1==0) {
                    showRateApp();
                    alert.dismiss();
                }else{
                    alert.dismiss();
                    rate = 3;
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("rate", rate);
                    editor.apply();
                    Uri uri = Uri.parse(getString(R.string.app_link));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finish();

                }
            });
            breason.setOnClickListener(v -> {
                alert.dismiss();
                rate = 3;
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", rate);
                editor.apply();
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse("mailto:support@appmaker.example"));
                startActivity(Intent.createChooser(sendIntent, "Send mail..."));
                finish();
            });
            blater.setOnClickListener(v -> {
                rate = 0;
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", rate);
                editor.apply();
                alert.dismiss();
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests review info and, on success, launches the review flow. rate1 becomes 3 when that
     * flow reports success and 0 on any failure, and is stored under "key1". In both paths rate is
     * reset to 0 and the activity finishes.
     */
    public void showRateApp(){
        ReviewManager manager = ReviewManagerFactory.create(MyVideoList.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(MyVideoList.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful()) {
                        rate1=3;
                    } else {
                        // There was some problem, continue regardless of the result.
                        rate1=0;
                    }
                    pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref1.edit();
                    editor1.putInt("key1", rate1);
                    editor1.apply();

                    rate = 0;
                    sp = getSharedPreferences("rating", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("rate", rate);
                    editor.apply();

                    finish();
                });
            }else {
                // There was some problem, continue regardless of the result.
                rate1=0;
                pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref1.edit();
                editor1.putInt("key1", rate1);
                editor1.apply();

                rate = 0;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", rate);
                editor.apply();

                finish();
            }
        });
    }
    /**
     * A rate of 1 shows the rating dialog instead of leaving. Otherwise the interstitial is tried
     * only when ads are on, rate is 3, FirstScreen's ad countdown is at 0, adsShow is still true
     * and a network is active; every other combination just finishes. The ad path leaves the
     * activity open behind the loading dialog.
     */
    @Override
    public void onBackPressed() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
        // A null active network info is treated as offline, in which case the activity finishes
        // without loading an ad.
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (rate==1){
            rateus();
        }else {
            if (stopads) {
                if (rate == 3) {
                    if (FirstScreen.AdssecondsRemaining == 0 && adsShow) {
                        if (networkInfo != null) {
                            // A full-screen, non-cancelable loading dialog covers the screen while
                            // the interstitial loads; the ad callback or the timer dismisses it.
                            dialog1 = new Dialog(MyVideoList.this,android.R.style.Theme_Light);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.ads_load_dialog);
                            dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog1.setCancelable(false);
                            dialog1.show();
                            loadAd();
                            createTimer();
                        }else {
                            finish();
                        }
                    }else if (!adsShow){
                        finish();
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
            } else {
                finish();
            }
        }
    }
    /**
     * Loads the interstitial and shows it as soon as it arrives. Showing it dismisses the loading
     * dialog and restarts FirstScreen's ad timer. Dismissal clears the reference, sets adsShow
     * true and, if FirstScreen has a countdown, cancels and restarts it. A failed load sets
     * adsShow false, so the next back press just finishes.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                adsShow=true;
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
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                if ((dialog1 != null) && dialog1.isShowing()) {
                                    dialog1.dismiss();
                                }
                                FirstScreen.OpencreateTimer();
                            }
                        });
                        mInterstitialAd.show(MyVideoList.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("MainActivity", loadAdError.getMessage());
                        mInterstitialAd = null;
                        adsShow=false;
                    }
                });
    }
    /**
     * Runs for 3000 ms with 1000 ms ticks and logs the whole seconds left plus one, e.g. 1995 ms
     * becomes 1 + 1 = 2. When it ends, it always dismisses the loading dialog and sets adsShow
     * false, whether or not the ad has appeared.
     */
    private void createTimer() {

        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.e("Abc","Time:-"+(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)+1));
            }
            public void onFinish() {
                dialog1.dismiss();
                adsShow=false;
            }
        }.start();

    }
}
