/*
 * Scans external storage recursively for files ending in .apk and lists each one's name and byte
 * size, offering to install or delete it on tap. The scan runs once in onCreate and fills three
 * index-aligned lists that the adapter and the item click listener read by position. Ads are
 * loaded only while the persisted "stopads" flag is true, and a successful purchase of the single
 * in-app item turns it off for good. Leaving the screen goes through onBackPressed, which uses the
 * persisted "rate" value to choose between a rating dialog, an interstitial ad behind a loading
 * dialog, and a plain finish.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class APKList extends Activity implements PurchasesUpdatedListener {
    /**
     * Root of the scan; listFiles walks everything beneath it.
     */
    private File sdcardObj = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    /**
     * filelist, filenamelist and filesizes are appended together for each match, so index i in all
     * three describes the same file.
     */
    private ArrayList<String> filelist = new ArrayList<>();
    private ArrayList<String> filenamelist = new ArrayList<>();
    private ArrayList<String> filesizes = new ArrayList<>();
    /**
     * Row count, fixed after the scan in onCreate; a deletion refreshes it only because the
     * activity is restarted.
     */
    int count;
    /**
     * Gate for the back-press interstitial. It starts as a copy of stopads, is cleared when an ad
     * fails to load or the loading timer ends, and is set again when an ad is dismissed.
     */
    Boolean adsShow;
    TextView tv;
    ListView listapk;
    LinearLayout ll0;
    LinearLayout crossLiner;
    TextView back;
    String filename;
    Button different;
    /**
     * Used to format raw byte counts, so 1536 bytes is shown as 1536.00.
     */
    DecimalFormat dec = new DecimalFormat("#0.00");
    String applink = "https://play.google.com/store/apps/details?id=com.prodatadoctor.MobileStorageSpaceOrganizer";
    InterstitialAd mInterstitialAd;
    /**
     * rate1 is stored under "key1" in MyPref1 and records whether the in-app review flow completed
     * (3) or not (0). rate is stored under "rate" in the "rating" file: 1 makes back open the
     * rating dialog, 3 allows the back-press ad, and 0 does neither.
     */
    int rate1, rate;
    SharedPreferences sp;
    Dialog dialog1;
    ImageView stopAdsImage;
    SharedPreferences sharedPreferences;
    /**
     * True means ads are still enabled, which is also the default when nothing is stored; every
     * purchase path writes false.
     */
    Boolean stopads;
    SharedPreferences pref1;
    BillingClient mBillingClient;
    /**
     * Product id of the one in-app item queried and bought through the billing flow.
     */
    static final String ITEM_SKU = "stop.ads";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_list);

        listapk=findViewById(R.id.list);
        back =findViewById(R.id.back);
        ll0 = findViewById(R.id.ll0);
        different=findViewById(R.id.different);
        // The empty-state container stays hidden unless the scan finds nothing.
        ll0.setVisibility(View.INVISIBLE);

        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // A missing key reads as true, so a fresh install shows ads until a purchase is recorded.
        stopads = sharedPreferences.getBoolean("stopads", true);
        adsShow = stopads;
        pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
        rate1 = pref1.getInt("key1", 0); // Getting integer
        sp = getSharedPreferences("rating", MODE_PRIVATE);
        rate = sp.getInt("rate", 0);

        crossLiner = findViewById(R.id.cross);
        // The purchase entry points get no-op click handlers here; real handlers are attached only
        // once the product details come back from billing.
        crossLiner.setVisibility(View.GONE);
        crossLiner.setOnClickListener(view -> { });

        ImageView BackHomeImg =findViewById(R.id.BackHomeImg);
        BackHomeImg.setOnClickListener(v -> onBackPressed());

        TextView HeaderText =findViewById(R.id.HeaderText);
        HeaderText.setText("Unused APK Files");

        stopAdsImage = findViewById(R.id.StopAdsImg);
        stopAdsImage.setOnClickListener(v -> {});

        // Connecting to billing starts before the scan, and its callbacks arrive later on their
        // own.
        setupBillingClient();

        // The scan runs synchronously on the UI thread and has to finish before count and the
        // adapter are set up.
        listFiles(sdcardObj, filelist);
        count=filelist.size();
        // With no APKs found, the list is hidden and the banner ad is never requested.
        if(count==0){
            ll0.setVisibility(View.VISIBLE);
            back.setText("No items found !");
            listapk.setVisibility(View.GONE);
        }else {
            showAds();
        }
        HeaderText.setText("Unused APK Files");
        different.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            onBackPressed();
            }
        });
        ApkAdapter da=new ApkAdapter(this);
        listapk.setAdapter(da);
        listapk.setOnItemClickListener(listener);

    }

    /**
     * Depth-first walk that adds every regular file whose name ends in .apk, descending into each
     * subdirectory as it reaches it.
     */
    private void listFiles(File directory, ArrayList<String> filelist2) {
        if (directory.isDirectory()) {

            File[] files = directory.listFiles();
            // listFiles() returns null for unreadable directories, and those are skipped without
            // any error.
            if (files != null) {
                // An exception part way through a directory ends the loop for that directory only;
                // entries already added are kept, and the callers higher up the recursion carry
                // on.
                try {
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            if (file.getName().endsWith(".apk")) {
                                filelist.add(file.getAbsolutePath());

                                String path = file.getAbsolutePath();
                                // Keeps the text after the last slash, so
                                // /storage/emulated/0/Download/a.apk becomes a.apk; a path with no
                                // slash gives lastIndexOf -1, and the whole string is kept.
                                path = path.substring(path.lastIndexOf("/") + 1);

                                Long size = file.length();

                                filesizes.add(dec.format(size));
                                filenamelist.add(path);
                            }
                        } else { //If sub-directory
                            listFiles(file, filelist2);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Asks the media scanner to re-index one path. When isDelete is true, the scan callback
     * removes the matching MediaStore row through the content resolver.
     */
    public void scanFile(final String filepath, final boolean isDelete) {

        try {
            MediaScannerConnection.scanFile(this, new String[]{filepath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {

                    if (isDelete) {
                        // The scanner hands back a null uri when it has no entry for the path, for
                        // example when the file is already gone, and then nothing is deleted.
                        if(uri != null){

                            getContentResolver().delete(uri, null, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();}

    }

    /**
     * Adapter backed by the activity's parallel lists; position is used directly as the index into
     * each of them.
     */
    private class ApkAdapter extends BaseAdapter {
        Context context;

        public ApkAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public int getCount() {

            // Returns the count captured after the scan, not the live list size.
            return count;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            System.gc();
            // A new row view is inflated for every call, and convertView is never reused.
            View view = getLayoutInflater().inflate(R.layout.video, null);
            // The activity-wide tv field is overwritten by each row as it is built, so afterwards
            // it points at the last row that was built.
            tv=view.findViewById(R.id.tv);

            ImageView iv = view.findViewById(R.id.img);
            iv.setImageResource(R.drawable.apk);


            // The label is the file name, a newline, then the formatted size, for example "a.apk
            // \nSize in bytes1536.00".
            tv.setText(filenamelist.get(position) + " " + "\nSize in bytes"+filesizes.get(position));

            return view;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

    }
    /**
     * The banner starts hidden and only becomes visible in onAdLoaded, so a failed load leaves no
     * empty space. Nothing is requested once stopads is false.
     */
    private void showAds() {
        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        if (stopads) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Re-reads the three preference values on every start, so changes saved while the screen was
     * in the background take effect. adsShow is left unchanged here.
     */
    @Override
    protected void onStart() {
        pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
        rate1 = pref1.getInt("key1", 0); // Getting integer

        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        stopads = sharedPreferences.getBoolean("stopads", true);

        sp = getSharedPreferences("rating", MODE_PRIVATE);
        rate = sp.getInt("rate", 0); // Getting integer
        super.onStart();
    }

    /**
     * This activity is the purchase listener, so results of launchBillingFlow come back through
     * onPurchasesUpdated.
     */
    private void setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only after a successful connection. On any other result, or
                // after a disconnect, the purchase buttons keep their no-op handlers.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

            public void loadAllSKUs() {

                List<String> skuList = new ArrayList<>();
                skuList.add(ITEM_SKU);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // Queries the single in-app item as a one-time product.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                // Process the result.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                    // Both purchase buttons launch the same flow with the first
                                    // returned product. If the list is empty, get(0) throws, the
                                    // catch absorbs it, and the tap does nothing.
                                    crossLiner.setOnClickListener(v -> {
                                        BillingFlowParams flowParams = null;
                                        try {
                                            flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(0))
                                                    .build();
                                            BillingResult responseCode = mBillingClient.launchBillingFlow(APKList.this, flowParams);
                                            responseCode.getResponseCode();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                    stopAdsImage.setOnClickListener(v -> {
                                        BillingFlowParams flowParams = null;
                                        try {
                                            flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(0))
                                                    .build();
                                            BillingResult responseCode = mBillingClient.launchBillingFlow(APKList.this, flowParams);
                                            responseCode.getResponseCode();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } );
                                }
                            }
                        });
            }

        });
    }


    /**
     * Called by the billing client after a purchase flow. Only OK and ITEM_ALREADY_OWNED change
     * the ad flag; a cancel, or any other code, leaves it as it is.
     */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK result can still carry a null list, and then there is nothing to record or
            // consume.
            if (purchases == null) {
                return;
            }
            boolean purchased = false;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                }
            }
            // Any single PURCHASED entry is enough. The assignment inside putBoolean also clears
            // the in-memory stopads, and the app is then sent to MainActivity so screens rebuild
            // without ads.
            if (purchased) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("stopads", stopads = false);
                editor.apply();
                finish();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
            // Consumption runs after finish() has been called, so its callbacks can arrive after
            // this screen has closed.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        } else if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An item already owned is treated like a new purchase and disables ads, but the
            // screen is not restarted.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("stopads", stopads = false);
            editor.apply();
        }
    }

    /**
     * Pending purchases are skipped. A purchased item is consumed so the same product can be
     * bought again, and a successful consume writes stopads=false once more.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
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
                        editor.putBoolean("stopads", stopads = false);
                        editor.apply();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    /**
     * Custom rating dialog that cannot be cancelled. Its content is set after show(), and each
     * button saves a new "rate" value before closing the screen.
     */
    public void rateus() {
        try {

            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.show();
            alert.setContentView(R.layout.rateus);
            alert.setCancelable(false);
            final Button buttonAwesome = alert.findViewById(R.id.bawesome);
            final Button buttonReason = alert.findViewById(R.id.breason);
            final Button buttonLater = alert.findViewById(R.id.blater);

            buttonAwesome.setOnClickListener(v -> {
                // rate1 of 0 means the in-app review has not completed, so that is tried first;
                // otherwise the store page from the app_link resource is opened and rate becomes
                // 3.
                if (rate1 == 0){
                    showRateApp();
                    alert.dismiss();
                }else {
                    alert.dismiss();
                    rate=3;
                    sp = getSharedPreferences("rating", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("rate", rate);
                    editor.apply();
                    Uri uri = Uri.parse(getString(R.string.app_link));                    startActivity(new Intent(Intent.ACTION_VIEW,uri));
                    finish();
                }


            });
            // Feedback path: saves rate 3 so back presses stop showing this dialog, then opens an
            // email chooser for a mailto address.
            buttonReason.setOnClickListener(v -> {
                alert.dismiss();
                rate=3;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", rate);
                editor.apply();
                Intent Email = new Intent(Intent.ACTION_SENDTO);
                Email.setData(Uri.parse("mailto:support@appmaker.example"));
                startActivity(Intent.createChooser(Email, "Send mail..."));
                finish();
            });
            // "Later" saves rate 0, so a back press no longer opens this dialog and, since 0 is
            // not 3, no ad is shown either.
            buttonLater.setOnClickListener(v -> {
                rate=0;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", rate);
                editor.apply();
                alert.dismiss();
                finish();
            });
        }catch (Exception e)  {
            e.printStackTrace();
        }

    }



    /**
     * Runs the in-app review request and then the launch. Every outcome saves rate 0 and finishes
     * the screen, and rate1 becomes 3 only when the launch task succeeds.
     */
    public void showRateApp() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> requestFlow = manager.requestReviewFlow();

        requestFlow.addOnCompleteListener(requestTask -> {
            if (requestTask.isSuccessful()) {
                ReviewInfo reviewInfo = requestTask.getResult();
                Task<Void> launchFlow = manager.launchReviewFlow(APKList.this, reviewInfo);
                launchFlow.addOnCompleteListener(launchTask -> {
                    if (launchTask.isSuccessful()) {
                        rate1 = 3;
                    } else {
                        rate1 = 0;
                    }
                    pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putInt("key1", rate1);
                    editor.apply();
                    rate = 0;
                    sp = getSharedPreferences("rating", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor1.putInt("rate", rate);
                    editor1.apply();

                    finish();
                });
            } else {
                // If the review request itself fails, rate1 is stored as 0, so the next "Awesome"
                // tap tries the review flow again instead of opening the store page.
                rate1 = 0;
                pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref1.edit();
                editor.putInt("key1", rate1);
                editor.apply();
                rate = 0;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sp.edit();
                editor1.putInt("rate", rate);
                editor1.apply();
                finish();

            }

        });

    }

    /**
     * Looks up the tapped file's full path by position in filelist, then asks whether to install
     * it or delete it.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            System.gc();
            filename=filelist.get(position);

            final CharSequence[] options = {"Install App","Delete Apk"};
            AlertDialog.Builder builder = new AlertDialog.Builder(APKList.this);
            builder.setTitle("Select any option");
            builder.setItems(options, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Deletion goes in three steps: a direct delete, then a media scan that
                    // removes the MediaStore entry, then, if the file still exists, a delete
                    // through the canonical path and finally Context.deleteFile with the bare
                    // name.
                    if (options[which] == "Delete Apk") {

                        File file = new File(filename);
                        file.delete();
                        scanFile(filename, true);
                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            if (file.exists()) {
                                getApplicationContext().deleteFile(file.getName());
                            }
                        }

                        // The screen is restarted with its own intent because the lists are filled
                        // only in onCreate, and a fresh scan is the only way the removed file
                        // disappears from the list.
                        finish();
                        startActivity(getIntent());


                    } else if (options[which] == "Install App") {
                        Intent promptInstall = new Intent();
                        promptInstall.setAction(Intent.ACTION_VIEW);
                        File apkFile = new File(filename);
                        // The installer receives a content URI from FileProvider and needs this
                        // grant to read it.
                        promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        promptInstall.setDataAndType(FileProvider.getUriForFile(APKList.this, "com.prodatadoctor.MobileStorageSpaceOrganizer.provider",apkFile),
                                "application/vnd.android.package-archive");
                        startActivity(promptInstall);

                    }
                }
            });
            builder.show();
        }
    };

    /**
     * rate picks the path. At 1 the rating dialog opens. At 3, with ads enabled, an interstitial
     * is tried. Anything else finishes the screen.
     */
    @Override
    public void onBackPressed() {
        NetworkInfo ni = ((ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Example: with rate 3, stopads true, a FirstScreen cooldown of 0, adsShow true and a
        // network, the first back press shows the loading dialog without finishing; three seconds
        // later adsShow is false, so the next back press finishes.
        if (rate == 1){
            rateus();
        }else if(stopads && rate ==3){
            // getActiveNetworkInfo() returns null when there is no active network, and then the ad
            // is skipped and the screen simply closes.
            if (FirstScreen.AdssecondsRemaining == 0 && adsShow && ni != null) {
                dialog1 = new Dialog(this, android.R.style.Theme_Light);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.ads_load_dialog);

                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // The full-screen dialog cannot be cancelled; it covers the screen until the ad
                // appears or the three-second timer ends.
                dialog1.setCancelable(false);

                dialog1.show();

                loadAd();
                createTimer();
            }else {
                finish();
            }
        }
        else {
            finish();
        }
    }

    /**
     * Loads an interstitial with the unit id from resources and shows it as soon as it loads. The
     * load can still finish after the timer has dismissed the loading dialog.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Dismissal re-enables adsShow and restarts FirstScreen's
                                        // shared timer, which is done only when that timer exists.
                                        adsShow = true;
                                        mInterstitialAd = null;
                                        if (FirstScreen.AdscountDownTimer != null){
                                            FirstScreen.AdscountDownTimer.cancel();
                                            FirstScreen.OpencreateTimer();
                                        }
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                        // The loading dialog is closed once the ad is on screen;
                                        // the timer may already have closed it.
                                        if (dialog1 != null && dialog1.isShowing()) {
                                            dialog1.dismiss();
                                        }
                                        FirstScreen.OpencreateTimer();
                                    }
                                });
                        mInterstitialAd.show(APKList.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("MainActivity", loadAdError.getMessage());
                        mInterstitialAd = null;
                        // A failed load clears adsShow, so the next back press finishes instead of
                        // trying again.
                        adsShow = false;
                    }
                });
    }

    /**
     * Three-second limit on the loading dialog. When it ends, the dialog is dismissed and adsShow
     * is cleared whether or not an ad appeared.
     */
    private void createTimer( ) {
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The log rounds the remaining time up: 2999 ms truncates to 2 seconds and logs 3,
                // and 1999 ms logs 2.
                Log.e("Abc", "Time:-" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
            }

            public void onFinish() {
                dialog1.dismiss();
                adsShow = false;

            }
        }.start();
    }
}
