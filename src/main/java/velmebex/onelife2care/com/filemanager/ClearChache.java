/*
 * Screen that, once its start button is pressed, runs a background task over the packages returned
 * by the package manager. For each package whose context can be created, the task tries to delete
 * that package's cache directory and shows a percentage and the app's label; when it ends, a done
 * panel appears. The screen also clears its own cache when it opens and again after the run.
 * Alongside this, it loads a banner ad while the stopads preference is true and connects Play
 * Billing so the stop-ads views launch a purchase of ITEM_SKU. On back press it shows a rating
 * dialog, shows an interstitial behind a loading dialog, or finishes. Three preference files are
 * the shared state: MyPref holds stopads, rating holds rate and MyPref1 holds key1; purchases, the
 * dialog buttons and the review flow write them.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own PurchasesUpdatedListener, so results of every purchase flow it launches
 * arrive in onPurchasesUpdated.
 */
public class ClearChache extends Activity implements PurchasesUpdatedListener {
Button start;
ProgressBar progressBar;
TextView percentage;
TextView tvp;
TextView tv1;
ProgressBar myProgress;
/**
 * Labels of the packages whose context could be created, in the order they were handled. The list
 * is filled on the background thread and only grows.
 */
ArrayList <String> appname=new ArrayList<String>();
LinearLayout ll_1;
RelativeLayout done;
ImageView back;
FrameLayout frame;
/**
 * Index in appname of the package most recently handled; it is written in the background and
 * read when progress is published.
 */
int count=0;

    SharedPreferences sharedPreferences;
    /**
     * True means ads are on. It is read from MyPref with a default of true, so a fresh install
     * shows ads until a purchase writes false.
     */
    Boolean stopads;

    //banner
    AdView adView;
    AdView adView2;
    AdView adView3;

    //billing client
    BillingClient mBillingClient;
    /**
     * Full-screen loading dialog shown while the interstitial loads. It is closed by the ad-shown
     * callback or by the three-second timer, whichever runs first.
     */
    Dialog dialog1;
    /**
     * Holds the interstitial from the moment it loads until it is dismissed or fails to show.
     */
    InterstitialAd mInterstitialAd;

    //stop ads
    LinearLayout crossLiner;
    LinearLayout crossLiner2;

    SharedPreferences sp;
    /**
     * Rating state from the rating preferences. onBackPressed shows the rate dialog at 1 and
     * considers an interstitial at 3; the dialog buttons and the review flow write 3 or 0.
     */
    int rate;
    ImageView stopAdsImage;
    /**
     * Gate for the interstitial on back press. It starts equal to stopads, turns false when an ad
     * fails to load or the three-second timer ends, and turns true again when an ad is dismissed.
     */
    Boolean adsShow;

    SharedPreferences pref1;
    /**
     * Review state from MyPref1 key1. At 0 the rate dialog's first button launches the in-app
     * review; at 3, stored after a successful review flow, it opens app_link instead.
     */
    int rate1;

    /**
     * The single in-app product that is queried and matched in purchases; owning it turns ads off.
     */
    static final String ITEM_SKU = "stop.ads";
    /**
     * The current cache task; it stays null until the start button is pressed, and onKeyDown
     * catches the exception that case causes.
     */
    Clearcache c=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_chache);

        setTitle("Clear Cache");

        // The preferences are read here and again in onStart, so values written elsewhere are
        // picked up when the screen comes back.
        pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
        rate1 = pref1.getInt("key1", 0);

        progressBar=findViewById(R.id.progressBar);
        tvp=findViewById(R.id.tvp);
        tv1=findViewById(R.id.tv1);
        myProgress=findViewById(R.id.myProgress);
        ll_1=findViewById(R.id.ll_1);
        done=findViewById(R.id.done);
        back=findViewById(R.id.back);
        frame=findViewById(R.id.frame);


        start=findViewById(R.id.start);
        percentage=findViewById(R.id.percentage);
        // The percentage, back arrow, done panel and current-app label stay hidden until the task
        // starts or ends.
        percentage.setVisibility(View.GONE);


        back.setVisibility(View.GONE);
        done.setVisibility(View.GONE);
        tv1.setVisibility(View.GONE);



        TextView HeaderText = findViewById(R.id.HeaderText);
        findViewById(R.id.BackHomeImg).setOnClickListener(view -> onBackPressed());
        stopAdsImage = findViewById(R.id.StopAdsImg);
        // replaced by the billing flow once the SKU details are loaded
        stopAdsImage.setOnClickListener(view -> {
        });

        progressBar.setVisibility(View.INVISIBLE);

        //ad ids
        adView = findViewById(R.id.adView);
        adView2 = findViewById(R.id.adView2);
        adView3 = findViewById(R.id.adView3);
        // All banners start hidden. adView is the one requested below, and it becomes visible only
        // in onAdLoaded, so a failed load leaves no empty space.
        adView.setVisibility(View.GONE);
        adView2.setVisibility(View.GONE);
        adView3.setVisibility(View.GONE);

        //shared prefrence
        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        stopads = sharedPreferences.getBoolean("stopads", true);
        // adsShow starts from the same preference, so a user with ads turned off never reaches the
        // interstitial path.
        adsShow=stopads;

        sp = getSharedPreferences("rating", MODE_PRIVATE);
        rate = sp.getInt("rate", 0);


        crossLiner = findViewById(R.id.cross);
        crossLiner.setVisibility(View.GONE);
        // The billing connection finishes asynchronously on the main thread after onCreate
        // returns. So the empty listeners set just below are the ones the billing callback
        // overwrites, and not the other way round.
        setupBillingClient();
        crossLiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        crossLiner2 = findViewById(R.id.cross2);
        crossLiner2.setVisibility(View.GONE);
        crossLiner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is requested only while ads are on.
        if (stopads) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);

                }
            });
        }




//Start process

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               progressBar.setVisibility(View.VISIBLE);
                // The button hides itself, so the task runs at most once per screen; an AsyncTask
                // instance cannot be executed twice.
                start.setVisibility(View.GONE);

                 c=   new Clearcache();
                 c.execute();

            }
        });

        back.setOnClickListener(view -> onBackPressed());

        // The app's own cache is cleared as soon as the screen opens, before any button is
        // pressed.
        deleteCache(this);


            HeaderText.setText("Clear Cache");




    }







    //delete cahce

    public static void deleteCache(Context context) {
        // Any exception, including the NullPointerException from a null context, is printed and
        // swallowed. Callers never see a failure, and the boolean from deleteDir is dropped.
        try {
            File dir = context.getCacheDir();
           deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //recursively deletes a directory and everything in it
    public static boolean deleteDir(File dir) {
        // Works depth first: each child is removed before its parent, because a directory can only
        // be deleted once it is empty. A null path, or one that is neither a directory nor a file,
        // returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // list() returns null when the directory cannot be read; in that case only the
            // directory itself is tried.
            if (children != null) {
                // Stops at the first child that cannot be removed and returns false, leaving later
                // children in place. For example, with cache/a.txt and cache/img/b.png, a.txt goes
                // first, then b.png and img, and the final delete removes cache and returns true.
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    dir.delete();
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * doInBackground walks the packages off the main thread. onPreExecute, onProgressUpdate and
     * onPostExecute run on the main thread and are the only places the views are touched.
     */
    public class Clearcache extends AsyncTask<Void,Integer,Void>
    {


        @Override
        protected Void doInBackground(Void... voids) {

            // An empty list publishes no progress, and the task goes straight to onPostExecute.
            List<PackageInfo> packList = getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packList.size(); i++) {
                PackageInfo packInfo = packList.get(i);

                String packageName1 = packInfo.packageName;

                // A 100 ms pause per package sets the pace of the bar; 200 packages take at least
                // 20 seconds.
                doFakeWork();
                Context context=null;
                try {
                     // A package that cannot be resolved throws here, so its label is never added
                     // and its progress step is skipped; count indexes appname, not packList.
                     context = createPackageContext(packageName1,
                            Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    String AppName=packInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                    appname.add(AppName);

                 // The other package's cache is reached through its package context. Any failure
                 // there is swallowed inside deleteCache, so the loop goes on.
                 deleteCache(context);
                    count=appname.size()-1;
                // The percent comes from the position in packList, using integer division. With
                // 250 packages, i = 0 gives 100/250 = 0, i = 124 gives 12500/250 = 50, and the
                // last package gives 100. Multiplying before dividing keeps the result from
                // staying 0 throughout.
                publishProgress((i+1)*100/packList.size());

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the bar and the label and resets the text to 0% before any package is handled.
            myProgress.setVisibility(View.VISIBLE);
            tvp.setText("");
            tvp.setVisibility(View.GONE);
            tv1.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.VISIBLE);
            percentage.setText("Clear Cache "+"0"+"%");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Skipped when the task was cancelled, because AsyncTask then calls onCancelled
            // instead, so the done panel does not appear.
            super.onPostExecute(aVoid);
        myProgress.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
            done.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            ll_1.setVisibility(View.GONE);
            frame.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
            // Clears this app's cache a second time, covering anything written while the task ran.
            deleteCache(ClearChache.this);

        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
          // values[0] is the percent computed in doInBackground, from 0 to 100.
          myProgress.setProgress(values[0]);
            tvp.setText(values[0].toString()+"%");
            percentage.setText("Clear Cache "+values[0].toString()+ "%");
            // count is the index in appname of the package most recently handled, so it stays
            // valid when a package was skipped.
            Log.d("alexsmith",""+count);
            try {
                // publishProgress runs only after a label was added, so appname is not empty when
                // this reads the latest label.
                tv1.setText("Clear cache of " + appname.get(count));
            }
            catch (Exception e){
                tv1.setText("Clear cache of " + appname.get(count));
            }

        }
    }

    /**
     * Blocks the background thread for 100 ms. SystemClock.sleep ignores interrupts, so
     * cancel(true) does not cut a pause short.
     */
    private void doFakeWork() {
        SystemClock.sleep(100);

    }



    /**
     * Any key, back included, cancels the cache task. Before the start button is pressed c is
     * null, and the resulting NullPointerException is caught and printed. The key is then handled
     * as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
try {
    c.cancel(true);
}
catch (Exception e){
    e.printStackTrace();
}

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Rereads stopads, rate and rate1 each time the screen becomes visible; adsShow keeps its
        // in-memory value.
        pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
        rate1 = pref1.getInt("key1", 0);

        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        stopads = sharedPreferences.getBoolean("stopads", true);
        sp = getSharedPreferences("rating", MODE_PRIVATE);
        rate = sp.getInt("rate", 0);
        super.onStart();
    }

    private void setupBillingClient() {
        // Pending purchases are enabled, so a purchase can arrive in the pending state;
        // handlePurchase acts only on PURCHASED ones.
        mBillingClient = BillingClient.newBuilder(ClearChache.this)
                .enablePendingPurchases()
                .setListener(ClearChache.this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The SKU is queried only after a successful connection; otherwise the stop-ads
                // views keep their empty listeners.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here
                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

            // Requests details for the single in-app ITEM_SKU. On success it rebinds the three
            // stop-ads views so that each launches the purchase flow.
            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                skuList.add(ITEM_SKU);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // Process the result.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && skuDetailsList != null) {
                                    // skuDetailsList.get(0) is the only requested SKU. An empty
                                    // list throws IndexOutOfBoundsException, which the catch
                                    // prints, so the tap does nothing.
                                    crossLiner.setOnClickListener(v -> {
                                        try {

                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                            // The outcome of the flow arrives later in
                                            // onPurchasesUpdated, not in this returned result.
                                            BillingResult responseCode = mBillingClient.launchBillingFlow(ClearChache.this, billingFlowParams);
                                            responseCode.getResponseCode();

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                    });
                                    crossLiner2.setOnClickListener(v -> {
                                        try {

                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                            BillingResult responseCode = mBillingClient.launchBillingFlow(ClearChache.this, billingFlowParams);
                                            responseCode.getResponseCode();

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                    });
                                    stopAdsImage.setOnClickListener(v -> {
                                        try {

                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                            BillingResult responseCode = mBillingClient.launchBillingFlow(ClearChache.this, billingFlowParams);
                                            responseCode.getResponseCode();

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
    public void onPurchasesUpdated(BillingResult billingResult,
                                   List<Purchase> purchases) {
        // On OK, ads are turned off only when some purchase is PURCHASED and includes ITEM_SKU; a
        // pending purchase leaves them on.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            boolean purchased = false;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && purchase.getSkus().contains(ITEM_SKU)) {
                    purchased = true;
                }
            }
            if (purchased) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("stopads", false);
                editor.apply();
                stopads=false;
                // finish() does not return from this method, so the consume loop below still runs
                // after MainActivity is started.
                finish();
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
            }
            // Handle items here like if they were bought and you gave them something (logic and action).
            for (Purchase purchase : purchases) {
                // Every purchase in the list is passed on; handlePurchase skips the ones that are
                // not PURCHASED.
                handlePurchase(purchase);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancellation here.
            Log.d("Payment", "Cancel");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An item that is already owned also turns ads off, without restarting the screen.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("stopads", false);
            editor.apply();
            stopads=false;

        }
    }

    void handlePurchase(Purchase purchase) {
        // Consuming the purchase lets the same item be bought again. When the consume reports OK,
        // stopads is written false here as well.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    Log.i(FirstScreen.TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("stopads", false);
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
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.stopadd_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    public void rateus() {
        try {
            // show() comes before setContentView because an AlertDialog installs its own layout
            // when it is first shown, which would replace a layout set earlier.
            AlertDialog dialog = new AlertDialog.Builder(ClearChache.this).create();
            dialog.show();
            dialog.setContentView(R.layout.rateus);
            // The dialog cannot be cancelled, so it closes only through one of its three buttons.
            dialog.setCancelable(false);

            Button awesome, notnow, later;
            awesome = dialog.findViewById(R.id.bawesome);
            notnow = dialog.findViewById(R.id.breason);
            later = dialog.findViewById(R.id.blater);



            awesome.setOnClickListener(v -> {
                // A rate1 of 0 means the in-app review has not completed, so the first button
                // starts the review instead of opening app_link.
                if (rate1 == 0) {
                    showRateApp();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // Rating or writing stores rate 3, so later back presses skip this dialog and
                    // may reach the interstitial path.
                    rate = 3;
                    sp = getSharedPreferences("rating", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("rate", rate);
                    editor.apply();
                    Uri uri = Uri.parse(getString(R.string.app_link));
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    finish();
                }
            });

            notnow.setOnClickListener(v -> {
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

            later.setOnClickListener(v -> {
                // Later stores 0, which matches neither 1 nor 3 in onBackPressed, so the next back
                // press simply finishes.
                rate = 0;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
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

    public void showRateApp() {
        ReviewManager manager = ReviewManagerFactory.create(ClearChache.this);

        // Two asynchronous steps: requestReviewFlow fetches a ReviewInfo, then launchReviewFlow
        // shows the review. Every path ends by writing key1 and rate and finishing the screen.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(ClearChache.this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    if (task2.isSuccessful()) {
                        // A completed flow stores key1 = 3, so the rate dialog's first button
                        // later opens app_link. A failure stores 0, so the review is offered
                        // again.
                        rate1 = 3;

                    } else {
                        rate1 = 0;
                    }
                    pref1 = getSharedPreferences("MyPref1", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref1.edit();
                    editor.putInt("key1", rate1);
                    editor.apply();

                    // rate is reset to 0 on every outcome, so a later back press goes straight to
                    // finish.
                    rate = 0;
                    sp = getSharedPreferences("rating", MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor1.putInt("rate", rate);
                    editor1.apply();
                   finish();
                });
            } else {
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

    @Override
    public void onBackPressed() {

        // activeNetwork is null when no network is connected, and that blocks the interstitial.
        ConnectivityManager cm = (ConnectivityManager) ClearChache.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // The checks run in order. A rate of 1 shows the rate dialog. Otherwise an interstitial
        // needs ads on, rate 3, the FirstScreen countdown at 0, adsShow true and a network.
        // Anything else finishes the screen.
        if(rate==1)
        {
            rateus();
        }
        else if (stopads && rate == 3 && FirstScreen.AdssecondsRemaining == 0 && adsShow && activeNetwork!=null) {

            // The loading dialog covers the screen and cannot be cancelled. The screen stays open
            // on this path, so after the ad a further back press is needed to leave.
            dialog1 = new Dialog(ClearChache.this, android.R.style.Theme_Light);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.ads_load_dialog);
            dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog1.setCancelable(false);
            dialog1.show();
            loadAd();
            createTimer();
        } else
        {
            finish();
        }
    }

    public void loadAd() {
        AdRequest interstitialAdReq = new AdRequest.Builder().build();

        // The ad unit id comes from resources, and the ad is shown as soon as it loads.
        InterstitialAd.load(ClearChache.this, getString(R.string.interstitial_full_screen), interstitialAdReq, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until an ad is loaded.
                mInterstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissal reopens the interstitial gate and, when FirstScreen has a
                        // countdown, restarts it.
                        adsShow=true;
                        mInterstitialAd = null;
                        if (null != FirstScreen.AdscountDownTimer) {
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
                        if (null != dialog1 && dialog1.isShowing()) {
                            dialog1.dismiss();
                        }
                        FirstScreen.OpencreateTimer();
                    }
                });
                mInterstitialAd.show(ClearChache.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i("MainActivity", loadAdError.getMessage());
                mInterstitialAd = null;
                // A failed load closes the gate; the loading dialog stays up until createTimer
                // finishes.
                adsShow=false;
            }

        });
    }

    private void createTimer() {
        // Caps the loading dialog at three seconds, ticking once per second.
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds left plus one. A tick at 2998 ms gives 2 + 1 = 3, and the
                // later ticks log 2 and 1.
                Log.e("Abc", "Time:-" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
            }

            public void onFinish() {
                // Dismisses the dialog whether or not an ad appeared and closes the gate. A later
                // back press then finishes the screen, unless a later ad dismissal reopens the
                // gate.
                dialog1.dismiss();
                adsShow=false;
            }
        }.start();

    }

}
