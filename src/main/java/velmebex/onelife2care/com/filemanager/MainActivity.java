/*
 * Scans external storage for files with a fixed set of extensions, stores each match's name, path
 * and formatted size as a row through DatabaseHelper, and then opens RetrieveAllFile. Either start
 * control launches a MYtask. Its background step empties the table and walks the tree with
 * listFiles, then counts a progress value up to 100 that onProgressUpdate copies into the bars and
 * percent labels. A billing client offers the one-time "stop.ads" item, and a purchase writes
 * stopads=false to the "MyPref" preferences. That flag gates both the banner and the interstitial
 * shown on back press. The fields rate, rate1 and stopads are shared by the lifecycle methods,
 * dialogs and billing callbacks, and are kept in three SharedPreferences files.
 */
package velmebex.onelife2care.com.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.comparator.SizeFileComparator;

public class MainActivity extends Activity implements PurchasesUpdatedListener {
    /**
     * Root of every scan. It is resolved once, when the activity object is constructed.
     */
    public File sdcardObj = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    /**
     * Receives the absolute path of each matched file as listFiles finds it, in the order the
     * files are visited.
     */
    public ArrayList<String> filelist = new ArrayList<>();
    InterstitialAd mInterstitialAd;
    DatabaseHelper helper;
    SQLiteDatabase database;
    ImageView stopAdsImage;
    RelativeLayout ProgressBarLayout;
    Button stopSearch;
    /**
     * rate comes from "rating"/"rate". On back press, 1 opens the rating dialog and 3 makes the
     * interstitial possible; rateus and showRateApp write 3 or 0. rate1 comes from
     * "MyPref1"/"key1": 0 makes the "awesome" button try the in-app review, while any other value
     * opens the store link.
     */
    int rate, rate1;
    /**
     * A single ContentValues is reused for every insert. Each insert overwrites all three keys, so
     * no value from an earlier file carries into the next row.
     */
    ContentValues contentValues;
    SharedPreferences sp, pref1, sharedPreferences;
    Dialog dialog1;
    TextView value123, update;
    Button search;
    RelativeLayout TextDotsLayout;
    TextView dots;
    ProgressBar progressBar, circularProgressbar, myProgress;
    MYtask mYtask;
    LinearLayout ll0, ll1;
    String filename;
    TextView tvp;
    AdView adView, adView2, adView3;
    /**
     * Formats a byte count with two decimals, so a 2048-byte file is stored as "2048.00".
     */
    DecimalFormat dec = new DecimalFormat("#0.00");
    /**
     * status is the 0–100 progress counter that MYtask advances. stopState becomes 2 when the user
     * confirms Stop.
     */
    int status = 0;
    int stopState = 0;
    int scanPhase = 0;
    /**
     * stopads is true while ads should be shown (the default) and false once the item is bought or
     * already owned. adsShow starts as a copy of stopads. A failed interstitial load or the end of
     * the 3-second timer sets it false, and a dismissed ad sets it true.
     */
    Boolean stopads, adsShow;
    BillingClient mBillingClient;
    /**
     * Product id that is queried for details and matched against incoming purchases.
     */
    static final String ITEM_SKU = "stop.ads";


    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views, hides the scan controls, reads preferences, starts billing, wires the
        // buttons and loads the banner. The DatabaseHelper is created last, but it is only used by
        // a MYtask, which needs a click after onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adView = findViewById(R.id.adView);
        adView2 = findViewById(R.id.adView2);
        adView3 = findViewById(R.id.adView3);
        myProgress = findViewById(R.id.myProgress);
        update = findViewById(R.id.update);
        ll0 = findViewById(R.id.ll0);
        ll1 = findViewById(R.id.ll1);
        ProgressBarLayout = findViewById(R.id.ProgressBarLayout);
        search = findViewById(R.id.search);
        tvp = findViewById(R.id.tvp);
        value123 = findViewById(R.id.value123);
        dots = findViewById(R.id.Dots);
        TextDotsLayout = findViewById(R.id.TextDotsLayout);
        stopAdsImage = findViewById(R.id.StopAdsImg);

        // Placeholder click handler. setupBillingClient replaces it once product details arrive,
        // so taps before then do nothing.
        stopAdsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());


        stopSearch = findViewById(R.id.StopSearch);

        // The stop button, percent bar and dots stay hidden until a scan starts.
        stopSearch.setVisibility(View.GONE);
        myProgress.setVisibility(View.GONE);
        ProgressBarLayout.setVisibility(View.GONE);
        TextDotsLayout.setVisibility(View.GONE);
        circularProgressbar = findViewById(R.id.circularProgressbar);
        progressBar = findViewById(R.id.progressBar);

        // The same three preference files are read again in onStart, so values written while the
        // screen was away are picked up.
        pref1 = getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        rate1 = pref1.getInt("key1", 0);   //0 is the default value.

        sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
        rate = sp.getInt("rate", 0);   //0 is the default value.

        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A missing key defaults to true, meaning ads are shown until a purchase is recorded.
        stopads = sharedPreferences.getBoolean("stopads", true);
        // adsShow is copied only here. onStart refreshes stopads but leaves adsShow unchanged.
        adsShow = stopads;

        setupBillingClient();

        contentValues = new ContentValues();

        // Tapping the circular bar also starts a scan. Disabling it keeps a second tap from
        // launching another MYtask while the first one runs.
        circularProgressbar.setOnClickListener(v -> {
            circularProgressbar.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
            ll0.setVisibility(View.GONE);
            myProgress.setProgress(1);
            circularProgressbar.setProgress(1);
            progressBar.setProgress(1);
            TextDotsLayout.setVisibility(View.VISIBLE);
            circularProgressbar.setEnabled(false);
            stopSearch.setVisibility(View.VISIBLE);

            // An AsyncTask can execute only once, so every start builds a new MYtask.
            mYtask = new MYtask();
            mYtask.execute();
        });

        stopSearch.setOnClickListener(v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Do you want to stop this Scanning");

            // if the dialog is cancelable
            builder.setCancelable(false);

            // Stop sets stopState to 2 and cancels the task with interruption. It resets the
            // widgets, then opens FirstScreen and finishes this activity.
            builder.setPositiveButton(
                    "Stop",
                    (dialog, which) -> {
                        // Stop the scan and go back to the first screen
                        dialog.cancel();
                        stopState = 2;
                        // The null check covers a Stop before any task has been created.
                        // Cancelling an already-cancelled task is skipped.
                        if (mYtask != null && !mYtask.isCancelled())
                            mYtask.cancel(true);
                        circularProgressbar.setVisibility(View.VISIBLE);
                        search.setVisibility(View.VISIBLE);
                        update.setVisibility(View.VISIBLE);
                        ll0.setVisibility(View.GONE);
                        myProgress.setProgress(1);
                        circularProgressbar.setProgress(0);
                        progressBar.setProgress(0);
                        TextDotsLayout.setVisibility(View.GONE);
                        circularProgressbar.setEnabled(true);
                        stopSearch.setVisibility(View.GONE);
                        Intent goToNewActivity = new Intent(MainActivity.this, FirstScreen.class);
                        startActivity(goToNewActivity);
                        finish();
                    });

            // Resume only closes the dialog. The task kept running while the dialog was open.
            builder.setNegativeButton(
                    "Resume",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });


        // The banner is requested only while ads have not been bought, and the view is made
        // visible only after an ad actually loads.
        if (stopads) {
            AdRequest adRequest2 = new AdRequest.Builder().build();
            adView.loadAd(adRequest2);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }

        // Same start sequence as the circular bar, except that the circular bar's visibility is
        // left unchanged.
        search.setOnClickListener(v -> {
            search.setVisibility(View.GONE);
            ll0.setVisibility(View.GONE);
            myProgress.setProgress(1);
            circularProgressbar.setProgress(1);
            progressBar.setProgress(1);
            TextDotsLayout.setVisibility(View.VISIBLE);
            circularProgressbar.setEnabled(false);
            stopSearch.setVisibility(View.VISIBLE);

            mYtask = new MYtask();
            mYtask.execute();

        });

        // Used by listFiles for every insert and by MYtask to clear the table.
        helper = new DatabaseHelper(this);

    }

    /**
     * Walks the tree depth-first. Each directory's entries are sorted with SizeFileComparator
     * before being visited, and subdirectories are recursed into in that sorted position. Each
     * matched file gets its own open-insert-close on the writable database.
     */
    private void listFiles(File directory, ArrayList<String> filelist) {

        // Checking for cancellation here means a cancelled task stops entering new directories,
        // though the loop over the current directory continues. This relies on mYtask being set,
        // which holds because only MYtask calls this method.
        if (directory.isDirectory() && !mYtask.isCancelled()) {
            File[] files = directory.listFiles();

            // listFiles returns null for a directory that cannot be read, so both the sort and the
            // loop are skipped for it.
            if (files != null)
                Arrays.sort(files, SizeFileComparator.SIZE_COMPARATOR); //comment this line to stop sorting
            if (files != null) {

                try {
                    for (File f : files) {
                        if (f.isDirectory()) {
                            // The bare directory name is used only for the log line.
                            String fl = f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("/") + 1);
                            Log.e("filescan", fl);
                            listFiles(f, filelist);
                        } else {
                            // Matching is case-sensitive on the name's ending. For example,
                            // "a.jpg" and "b.docx" match, but "A.JPG" does not.
                            if (f.getName().endsWith(".jpeg") ||
                                    f.getName().endsWith(".png") ||
                                    f.getName().endsWith(".jpg") ||
                                    f.getName().endsWith(".apk") ||
                                    f.getName().endsWith(".mp4") ||
                                    f.getName().endsWith(".3gp") ||
                                    f.getName().endsWith(".mp3") ||
                                    f.getName().endsWith(".m4p") ||
                                    f.getName().endsWith(".doc") ||
                                    f.getName().endsWith(".txt") ||
                                    f.getName().endsWith(".pdf") ||
                                    f.getName().endsWith(".docx") ||
                                    f.getName().endsWith(".rtf")
                            ) {
                                filelist.add(f.getAbsolutePath());
                                int lastof = f.getAbsolutePath().lastIndexOf("/");
                                // filename is a field, overwritten for each match, that holds the
                                // text after the last "/".
                                filename = f.getAbsolutePath().substring(lastof + 1);
                                long sz = f.length();
                                database = helper.getWritableDatabase();
                                // For example, a 1536-byte file gives the size text "1536.00".
                                String szz = dec.format(sz);
                                contentValues.put(DatabaseHelper.size, szz);
                                contentValues.put(DatabaseHelper.filename, filename);
                                contentValues.put(DatabaseHelper.filepath, f.getAbsolutePath());
                                database.insert(DatabaseHelper.tablename, null, contentValues);
                                database.close();
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Leaving the screen for any reason, including opening RetrieveAllFile, the store or email,
     * ends this activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Rereads the three preferences before the screen becomes visible.
     */
    @Override
    protected void onStart() {

        pref1 = getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        rate1 = pref1.getInt("key1", 0);   //0 is the default value.

        sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
        rate = sp.getInt("rate", 0);   //0 is the default value.

        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        stopads = sharedPreferences.getBoolean("stopads", true);
        super.onStart();
    }

    /**
     * Connects to billing. On a successful setup, it queries details for ITEM_SKU, and on success
     * it wires stopAdsImage to launch the purchase flow. Purchase results arrive in
     * onPurchasesUpdated because this activity is the registered listener.
     */
    private void setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(MainActivity.this)
                .enablePendingPurchases()
                .setListener(MainActivity.this)
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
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

                // The item is queried as a one-time in-app product.
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // The purchase handler is installed only after a successful query
                                // with a non-null list, and it uses the first returned entry.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && skuDetailsList != null) {
                                    stopAdsImage.setOnClickListener(v -> {
                                        try {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(0))
                                                    .build();
                                            // The returned code is not used. The outcome of the
                                            // flow comes back through onPurchasesUpdated.
                                            mBillingClient.launchBillingFlow(MainActivity.this, flowParams).getResponseCode();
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

    /**
     * On OK, it checks whether any purchase is PURCHASED and contains ITEM_SKU. If so, it stores
     * stopads=false and restarts this activity, and then passes every purchase to handlePurchase.
     * ITEM_ALREADY_OWNED records the same flag without restarting. USER_CANCELED only logs, and
     * any other code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases == null) {
                return;
            }
            boolean purchased = false;
            for (Purchase p : purchases) {
                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && p.getSkus().contains(ITEM_SKU)) {
                    purchased = true;
                }
            }
            if (purchased) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("stopads", false);
                editor.apply();
                stopads = false;
                // apply updates the in-memory preferences at once, so the new instance's onCreate
                // already reads stopads=false and skips the banner.
                finish();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
            // Every purchase is passed on, and handlePurchase filters by state itself.
            for (Purchase p : purchases) {
                handlePurchase(p);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d("Payment", "Cancel");

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("stopads", false);
            editor.apply();
            stopads = false;
        }
    }

    /**
     * Consumes a completed purchase so the item can be bought again, and records stopads=false
     * again when consumption succeeds. Pending or other states are left untouched.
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
                        editor.putBoolean("stopads", false);
                        editor.apply();
                        stopads = false;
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
     * doInBackground runs off the main thread. onPreExecute, onProgressUpdate and onPostExecute
     * run on the main thread, which is why they alone touch views.
     */
    public class MYtask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Rows from earlier scans are removed first, so the table holds only this scan's
            // files.
            helper.getWritableDatabase().delete(DatabaseHelper.tablename, null, null);
            listFiles(sdcardObj, filelist);
            scanPhase = 1;

            // The counter starts after the walk ends and rises by 1 every 100 ms, so going from 0
            // to 100 takes about 10 seconds whatever the size of the storage. For example, the
            // 37th step shows "37%".
            while (status < 100) {

                // check if user has pressed cancel button
                if (isCancelled()) {
                    return null;
                }

                status++;
                publishProgress(status);
                SystemClock.sleep(100);

            }

            if (stopState == 2) {
                if (isCancelled()) {
                    return null;
                }
            }

            return null;
        }

        /**
         * Resets the counter and starts the dots animation, which repaints every second and
         * reschedules itself until the task is cancelled or finished.
         */
        @Override
        protected void onPreExecute() {
            status = 0;
            scanPhase = 1;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                int count;

                @Override
                public void run() {
                    ++count;
                    // count cycles 1→".", 2→"..", 3→"...", then resets to 0, so the fourth tick
                    // shows "." again.
                    if (count == 1) {
                        dots.setText(".");
                    } else if (count == 2) {
                        dots.setText("..");
                    } else if (count == 3) {
                        dots.setText("...");
                    }

                    if (count == 3) {
                        count = 0;
                    }
                    if (!isCancelled() && getStatus() != Status.FINISHED)
                        handler.postDelayed(this, 1000);
                }
            }, 1000);
            value123.setText("0%");
            update.setText("0%");
            super.onPreExecute();
            // The percent bar stays hidden here and first appears with the first progress update.
            myProgress.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            Log.d("Async", "cancelled");
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            Intent searchList = new Intent(MainActivity.this, RetrieveAllFile.class);
            startActivity(searchList);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);


            circularProgressbar.setProgress(values[0]);
            progressBar.setProgress(values[0]);
            TextDotsLayout.setVisibility(View.GONE);
            value123.setText(values[0] + "%");
            update.setText(values[0] + "%");
            ProgressBarLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which blocks the ad
        // path.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (rate == 1) {
            rateus();
        } else {
            if (stopads && rate == 3 && FirstScreen.AdssecondsRemaining == 0 && adsShow && activeNetworkInfo != null) {
                // A non-cancelable full-screen dialog covers the screen while the ad loads.
                // createTimer removes it after 3 seconds if the ad has not appeared first.
                dialog1 = new Dialog(MainActivity.this, android.R.style.Theme_Light);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.ads_load_dialog);
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog1.setCancelable(false);
                dialog1.show();
                loadAd();
                createTimer();
            } else {
                finish();
            }
        }
    }

    /**
     * Loads the interstitial and shows it as soon as it arrives. Showing dismisses the loading
     * dialog, dismissal sets adsShow true, and a load failure sets adsShow false so later back
     * presses just finish.
     */
    public void loadAd() {

        AdRequest adRequest2 = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest2, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        adsShow = true;
                        mInterstitialAd = null;

                        // The FirstScreen timer is cancelled and restarted only when that timer
                        // object exists.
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

                        if (dialog1 != null && dialog1.isShowing()) {
                            dialog1.dismiss();
                        }
                        FirstScreen.OpencreateTimer();

                    }
                });
                // It is shown as soon as it loads, with no stored copy kept for later.
                mInterstitialAd.show(MainActivity.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("MainActivity", loadAdError.getMessage());
                mInterstitialAd = null;

                adsShow = false;
            }
        });
    }

    /**
     * Counts down 3000 ms in 1000 ms ticks. When it ends, it closes the loading dialog and sets
     * adsShow false, which turns the next back press into a plain finish unless an ad dismissal
     * sets the flag back to true.
     */
    private void createTimer() {
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                // toSeconds truncates, so a tick at about 2999 ms gives 2 + 1 = 3.
                long timeRemain = TimeUnit.MILLISECONDS.toSeconds(l) + 1;
                Log.e("Abc", "Time:-" + timeRemain);

            }

            @Override
            public void onFinish() {
                dialog1.dismiss();
                adsShow = false;
            }

        }.start();
    }

    //Rating dialogbox created for the Rating purpose.
    public void rateus() {
        // The dialog is shown before setContentView, and only after that are the three buttons
        // looked up inside its content.
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
            alertDialog.show();
            alertDialog.setContentView(R.layout.rateus);
            alertDialog.setCancelable(false);

            final Button awesome = alertDialog.findViewById(R.id.bawesome);
            final Button reason = alertDialog.findViewById(R.id.breason);
            final Button later = alertDialog.findViewById(R.id.blater);

            // With rate1 at 0, the in-app review is tried. Otherwise rate becomes 3, the store
            // link opens and the activity finishes.
            awesome.setOnClickListener(v -> {
                if (rate1 == 0) {
                    showRateApp();
                    alertDialog.dismiss();

                } else {
                    alertDialog.dismiss();

                    rate = 3;
                    sp = getSharedPreferences("rating", MODE_PRIVATE);
                    SharedPreferences.Editor editorl = sp.edit();
                    editorl.putInt("rate", rate);
                    editorl.apply();
                    Uri uri = Uri.parse(getString(R.string.app_link));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finish();
                }

            });

            // Saves rate 3, opens an email chooser and finishes.
            reason.setOnClickListener(v -> {
                alertDialog.dismiss();

                rate = 3;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editorl = sp.edit();
                editorl.putInt("rate", rate);
                editorl.apply();
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:support@appmaker.example"));
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                finish();


            });

            // Saves rate 0 and finishes without asking anything.
            later.setOnClickListener(v -> {
                rate = 0;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editorl = sp.edit();
                editorl.putInt("rate", rate);
                editorl.apply();
                alertDialog.dismiss();
                finish();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showRateApp() {
        // Requests review info and launches the review flow when it is available. On every path it
        // saves rate1 (3 only when the flow task succeeds, otherwise 0), resets rate to 0 and
        // finishes the activity.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful() ){
                        // Success of this task only means the flow completed, as the comment below
                        // notes. It still decides whether rate1 is stored as 3.
                        rate1 = 3;

                    }else{
                        rate1 = 0;
                    }
                    pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref1.edit();
                    editor1.putInt("key1", rate1);
                    editor1.apply();

                    rate = 0;
                    sp = getSharedPreferences("rating", MODE_PRIVATE);
                    final SharedPreferences.Editor editorl = sp.edit();
                    editorl.putInt("rate", rate);
                    editorl.apply();
                    finish();
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {


                rate1 = 0;
                pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref1.edit();
                editor1.putInt("key1", rate1);
                editor1.apply();

                rate = 0;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
                final SharedPreferences.Editor editorl = sp.edit();
                editorl.putInt("rate", rate);
                editorl.apply();
                finish();
                // There was some problem, continue regardless of the result.
            }
        });
    }
}
