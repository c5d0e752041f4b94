/*
 * Lists document files found anywhere under external storage and lets the user open or delete each
 * one, next to ad, in-app purchase and rating prompts. onCreate starts a background walk that
 * fills three parallel lists (path, name, size) and then hands them to an inner adapter. Tapping a
 * row opens a dialog that either launches a viewer through FileProvider or deletes the file and
 * restarts the activity to rescan. Billing connects at startup and, once product details arrive,
 * turns the stop-ads controls into purchase buttons; purchase results persist an ad-free flag in
 * shared preferences. Back press chooses between the rating dialog, an interstitial covered by a
 * loading dialog and timer, or finishing.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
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

public class DocumentList extends Activity implements PurchasesUpdatedListener {
    /**
     * Root of the document walk; listFiles descends from here through every readable subdirectory.
     */
    public File sdcardObj = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    /**
     * Absolute paths of matched documents. filenamelist and filesizes are appended in the same
     * loop step, so index i in all three lists refers to the same file.
     */
    public ArrayList<String> filelist=new ArrayList<String>();
    public ArrayList<String> filenamelist = new ArrayList<String>();
    public ArrayList<String> filesizes = new ArrayList<String>();
    ListView listdoc;
    String file;
    /**
     * Row count the adapter reports. It is set only after the background walk ends, so getCount
     * stays 0 until the lists are complete.
     */
    int count;
    TextView back,tv;
    LinearLayout ll0;
    Button different;
    /**
     * Formats byte counts with two decimals and no grouping, e.g. 1234 becomes "1234.00".
     */
    DecimalFormat dec = new DecimalFormat("#0.00");
    String filename;
    int rate1;
    SharedPreferences pref1,sp;
    SharedPreferences sharedPreferences;
    /**
     * stopads mirrors the persisted "stopads" flag, which is true until the ad-removal product is
     * bought. adsShow gates the back-press interstitial and is cleared when a load fails or the
     * wait timer ends.
     */
    Boolean adsShow,stopads;
    /**
     * Persisted rating state read by onBackPressed: 1 opens the rating dialog, and 3 is required
     * before an interstitial is attempted.
     */
    int rate;
    Dialog dialog1;
    BillingClient mBillingClient;
    /**
     * In-app product id used both for the details query and for matching purchase updates.
     */
    static final String ITEM_SKU = "stop.ads";
    LinearLayout crossLiner;
    ImageView stopAdsImage;

    /**
     * Last loaded interstitial; cleared when it is dismissed or fails to show or load.
     */
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_list);
        listdoc=findViewById(R.id.list);
        back=findViewById(R.id.back);
        ll0=findViewById(R.id.ll0);
        different=findViewById(R.id.different);
        // The empty-state panel stays hidden until the walk reports zero matches.
        ll0.setVisibility(View.INVISIBLE);
        pref1 = getSharedPreferences("MyPref1",MODE_PRIVATE);
        rate1=pref1.getInt("key1",0);

        sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Default true means ads stay on until a purchase writes false.
        stopads = sharedPreferences.getBoolean("stopads", true);
        // adsShow starts equal to the stored flag, so a buyer never gets the back-press
        // interstitial.
        adsShow=stopads;

        sp = getSharedPreferences("rating", MODE_PRIVATE);
        rate=sp.getInt("rate",0);

        crossLiner=findViewById(R.id.cross);
        crossLiner.setVisibility(View.GONE);
        // crossLiner and stopAdsImage get empty click handlers below; setupBillingClient replaces
        // them once product details arrive.
        setupBillingClient();
        ImageView backhome=findViewById(R.id.BackHomeImg);
        backhome.setOnClickListener(v -> {
            onBackPressed();
        });

        crossLiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView HeaderText=findViewById(R.id.HeaderText);

        stopAdsImage=findViewById(R.id.StopAdsImg);

        stopAdsImage.setOnClickListener(v -> {
        });

        showAds();






        // The walk over all of storage runs off the main thread; the list is filled when it ends.
        new Thread(() -> {
            // listFiles appends to the three lists on this worker thread; the UI reads them only
            // inside runOnUiThread, after the walk has returned.
            listFiles(sdcardObj, filelist);
            runOnUiThread(() -> {
                count = filelist.size();
                HeaderText.setText("Large Documents");
                // With no matches the list is hidden and the empty panel shows; its button also
                // leaves through onBackPressed.
                if(count==0){
                    ll0.setVisibility(View.VISIBLE);
                    back.setText("No items found !");
                    listdoc.setVisibility(View.GONE);
                }
                different.setOnClickListener(v -> onBackPressed());
                DocumentAdapter documentAdapter = new DocumentAdapter(this);
                listdoc.setAdapter(documentAdapter);
                listdoc.setOnItemClickListener(listener);
            });
        }).start();
    }

    AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener(){

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            System.gc();
            // position indexes the parallel lists: filename gets the absolute path, file gets the
            // bare name.
            filename=filelist.get(position);
            file=filenamelist.get(position);

            final CharSequence[] options = {"Open Document", "Delete Document"};

            AlertDialog.Builder builder = new AlertDialog.Builder(DocumentList.this);
            builder.setTitle("Select any option");
            builder.setItems(options, new DialogInterface.OnClickListener() {

                // The options array holds the same string literals as these comparisons, so the
                // identity check matches the chosen entry.
                public void onClick(DialogInterface dialog, int which) {
                    // the user clicked on options[which]
                    if (options[which] == "Delete Document") {
                        // This local File shadows the field named file and is built from the full
                        // path.
                        File file=new File(filename);
                        file.delete();
                        // When the media scan completes, its callback deletes the matching
                        // media-store row, so media listings drop the file.
                        scanFile(filename, true);
                        // If the plain delete left the file, the canonical path (symlinks
                        // resolved) is tried, then the app-private file store by bare name.
                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (file.exists()) {
                                getApplicationContext().deleteFile(
                                        file.getName());
                            }
                        }
                        // Restarting the activity reruns the storage walk, which rebuilds the
                        // lists without the deleted entry.
                        finish();
                        startActivity(getIntent());

                    } else if (options[which] == "Open Document") {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);

                            File file = new File(filename);
                            // The read grant lets the chosen viewer open the content URI that
                            // FileProvider produces.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            if (filename.endsWith(".pdf")) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(
                                        FileProvider.getUriForFile(DocumentList.this,
                                                "com.prodatadoctor.MobileStorageSpaceOrganizer.provider",
                                                file),
                                        "application/pdf");
                            } else if (filename.endsWith(".txt")) {
                                intent.setDataAndType(
                                        FileProvider.getUriForFile(DocumentList.this,
                                                "com.prodatadoctor.MobileStorageSpaceOrganizer.provider",
                                                file),
                                        "text/plain");

                            } else {
                                // Other matched types (.doc, .docx, .rtf) take the MIME type from
                                // the text after the last dot, e.g. "notes.docx" gives "docx".
                                intent.setDataAndType(
                                        FileProvider.getUriForFile(DocumentList.this,
                                                "com.prodatadoctor.MobileStorageSpaceOrganizer.provider",
                                                file),
                                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                                filename.substring(filename.lastIndexOf('.') + 1)));
                            }

                            // getUriForFile throws for a path outside the provider's configured
                            // roots; the catch only logs it.
                            startActivity(Intent.createChooser(intent, "Open your file"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (options[which] == "Move to SD Card"){
                        Intent In=new Intent(DocumentList.this,FileChooser.class);
                        In.putExtra("key", filename);
                        In.putExtra("key1", file);
                        startActivity(In);
                    }
                }
            });


            builder.show();

        }
    };

    /**
     * Shows the parallel lists as rows, each with a folder icon, the file name and its formatted
     * size.
     */
    private class DocumentAdapter extends BaseAdapter {
        Context context;

        public DocumentAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            // Uses count rather than a list size, so rows appear only after the walk.
            return count;
        }

        public Object getItem(int postion) {
            // Returns the position itself; row data is read from the lists by index.
            return postion;
        }

        public long getItemId(int postion) {
            return postion;
        }

        public View getView(int pos, View convertview, ViewGroup vp) {

            System.gc();
            LayoutInflater inflate = getLayoutInflater();
            // A new row is inflated on every call instead of reusing convertview.
            convertview = inflate.inflate(R.layout.video, null);
            tv = convertview.findViewById(R.id.tv);
            ImageView img=convertview.findViewById(R.id.img);
            img.setImageResource(R.drawable.folder);
            // Example row text: "report.pdf \nSize in bytes2048.00".
            tv.setText(filenamelist.get(pos) + " \nSize in bytes" +
                    filesizes.get(pos));
            return convertview;
        }

    }

    /**
     * Depth-first walk: files whose names end in .doc, .pdf, .txt, .docx or .rtf are appended to
     * all three lists, and each subdirectory is recursed into.
     */
    private void listFiles(File sdcardObj,ArrayList<String> filelist) {
        if(sdcardObj.isDirectory())
        {
            File[] filelist_=sdcardObj.listFiles();
            // listFiles returns null for directories that cannot be read, and those are skipped.
            if(filelist_!=null)
            {
                try
                {
                    for(File f : filelist_)
                    {
                        if(!f.isDirectory())
                        {
                            // Matching is case-sensitive, so "A.PDF" is not listed.
                            if(f.getName().endsWith(".doc") ||f.getName().endsWith(".pdf") ||f.getName().endsWith(".txt") ||
                                    f.getName().endsWith(".docx")||f.getName().endsWith(".rtf")){
                                filelist.add(f.getAbsolutePath());
                                // The display name is the text after the last slash of the
                                // absolute path.
                                String aFile=f.getAbsolutePath()
                                        .substring(f.getAbsolutePath().lastIndexOf("/") + 1);


                                // Files that cannot be read report a length of 0.
                                long size=f.length();

                                filesizes.add(dec.format(size));

                                filenamelist.add(aFile);
                            }
                        }

                        else listFiles( f, filelist);

                    }
                }catch(Exception e){

                }
            }
        }
    }

    /**
     * Asks the media scanner to rescan one path. When toBeDeleted is set and the scanner returns a
     * content URI, that row is removed through the content resolver.
     */
    public void scanFile(final String fileName, final boolean toBeDeleted) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{ fileName }, null,
                    new MediaScannerConnection.OnScanCompletedListener(){
                        public void onScanCompleted(String path, Uri uri) {
                            if (toBeDeleted && uri != null) {
                                getContentResolver().delete(uri, null, null);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAds(){
        final AdView mAdView = findViewById(R.id.adView);
        // The banner stays hidden until an ad loads, and a load is requested only while
        // FirstScreen.stopads is true.
        mAdView.setVisibility(View.GONE);
        if( FirstScreen.stopads){
            AdRequest adRequest = new AdRequest.Builder().build();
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
        // Rereads the three preference files each time the activity becomes visible, so values
        // written by the rating or purchase flows are picked up; adsShow is not refreshed here.
        pref1 = getSharedPreferences("MyPref1",MODE_PRIVATE);
        rate1=pref1.getInt("key1",0);
        sharedPreferences = getSharedPreferences("MyPref",MODE_PRIVATE);
        stopads = sharedPreferences.getBoolean("stopads", true);
        sp = getSharedPreferences("rating", MODE_PRIVATE);
        rate=sp.getInt("rate",0);

        super.onStart();
    }

    private void setupBillingClient() {
        // setListener(this) routes purchase results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Product details are queried only after a successful connection; a disconnect is
                // not handled here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

            public void loadAllSKUs() {
                // Query the details of the ad-removal product
                List<String> skuList = new ArrayList<>();
                skuList.add(ITEM_SKU);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                // Now the billing flow can be started from the buttons.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && skuDetailsList != null) {
                                    // Both buy controls launch the flow for the first returned
                                    // detail; an empty list makes get(0) throw, which the catch
                                    // logs.
                                    crossLiner.setOnClickListener(v -> {
                                        try {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(0))
                                                    .build();
                                            int responseCode = mBillingClient.launchBillingFlow(DocumentList.this, flowParams).getResponseCode();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });

                                    stopAdsImage.setOnClickListener(v -> {
                                        try {
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSkuDetails(skuDetailsList.get(0))
                                                    .build();
                                            int responseCode = mBillingClient.launchBillingFlow(DocumentList.this, flowParams).getResponseCode();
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
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Every returned purchase goes to handlePurchase. purchased becomes true only when one is
        // in PURCHASED state and lists ITEM_SKU.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            boolean purchased = false;
            if (purchases != null) {
                for (Purchase purchase : purchases ) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && purchase.getSkus().contains(ITEM_SKU)) {
                        purchased = true;
                    }
                    handlePurchase(purchase);
                }
            }
            // The persisted false is read back into stopads by onCreate and onStart. This screen
            // then closes and MainActivity starts.
            if (purchased) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("stopads", false);
                editor.apply();
                stopads =false;
                finish();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d( "Payment","Cancel");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("stopads", false);
            editor.apply();
            stopads =false;
        }
    }
    void handlePurchase(Purchase purchase) {
        // Only PURCHASED items are consumed, which makes the product buyable again; a successful
        // consume writes the ad-free flag once more.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // consume the item
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
                Log.i(FirstScreen.TAG,billingResult.getDebugMessage());
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("stopads", false);
                    editor.apply();
                    stopads =false;
                }
            };


            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.stopadd_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void rateus() {
        try {
            // Custom three-button rating dialog. Cancel is disabled, so one of the buttons must be
            // used, and every path ends by finishing the activity, directly or through
            // showRateApp.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();
            alertDialog.setContentView(R.layout.rateus);
            alertDialog.setCancelable(false);
            Button awesome = alertDialog.findViewById(R.id.bawesome);
            Button reason = alertDialog.findViewById(R.id.breason);
            Button later = alertDialog.findViewById(R.id.blater);

            awesome.setOnClickListener(v -> {

                // rate1 stays 0 until an in-app review flow completes successfully, so the in-app
                // flow is tried first; after that the store page from app_link opens instead.
                if (rate1 == 0) {

                    showRateApp();
                    alertDialog.dismiss();
                }
                else {
                    alertDialog.dismiss();
                    // Storing 3 keeps the next back press out of this dialog and makes the
                    // interstitial possible.
                    rate = 3;
                    sp=getSharedPreferences("rating",MODE_PRIVATE);
                    SharedPreferences.Editor editor=sp.edit();
                    editor.putInt("rate",rate);
                    editor.apply();
                    Uri uri = Uri.parse(getString(R.string.app_link));
                    startActivity(new Intent(Intent.ACTION_VIEW,uri));
                    finish();
                }

            });

            // Also stores 3, then opens an email chooser addressed to support.
            reason.setOnClickListener(v -> {
                alertDialog.dismiss();
                rate = 3;
                sp = getSharedPreferences("rating", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", rate);
                editor.apply();
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:support@appmaker.example"));
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                finish();
            });

            later.setOnClickListener(v -> {
                // Later stores 0, which neither reopens this dialog nor allows the interstitial on
                // back press.
                rate = 0;
                sp=getSharedPreferences("rating",MODE_PRIVATE);
                SharedPreferences.Editor editor=sp.edit();
                editor.putInt("rate",rate);
                editor.apply();

                alertDialog.dismiss();
                finish();

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showRateApp() {
        // Display rate app dialog
        ReviewManager manager = ReviewManagerFactory.create(DocumentList.this);
        // Review info is requested asynchronously. The outcome stores rate1 in MyPref1 (3 after a
        // successful flow, 0 otherwise), resets rate to 0 and finishes.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(DocumentList.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    if (task1.isSuccessful()) {
                        rate1 = 3;
                    } else {
                        rate1 = 0;
                    }
                    pref1=getSharedPreferences("MyPref1",Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit=pref1.edit();
                    edit.putInt("key1",rate1);
                    edit.apply();

                    rate = 0;
                    sp=getSharedPreferences("rating",MODE_PRIVATE);
                    SharedPreferences.Editor editor=sp.edit();
                    editor.putInt("rate",rate);
                    editor.apply();

                    finish();
                });
            }
            else{
                // Failing to get review info takes the same path with rate1 0, so the next
                // "awesome" tap tries the in-app flow again.
                rate1=0;
                pref1=getSharedPreferences("MyPref1",Context.MODE_PRIVATE);
                SharedPreferences.Editor edit=pref1.edit();
                edit.putInt("key1",rate1);
                edit.apply();

                rate = 0;
                sp=getSharedPreferences("rating",MODE_PRIVATE);
                SharedPreferences.Editor editor=sp.edit();
                editor.putInt("rate",rate);
                editor.apply();

                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Network state is checked only to decide whether an interstitial is attempted.
        ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nf = cn.getActiveNetworkInfo();
        if (rate == 1) {
            rateus();

        }
        else{
            // The interstitial needs all of these: ads not bought, rate 3, FirstScreen's countdown
            // at zero, no earlier failure or timeout on this screen, and an active network.
            if (stopads && rate==3 && FirstScreen.AdssecondsRemaining ==0 && adsShow && nf!=null) {
                dialog1 = new Dialog(this, android.R.style.Theme_Light);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.ads_load_dialog);
                // A full-screen, non-cancelable loading dialog covers the wait for the ad.
                dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog1.setCancelable(false);
                dialog1.show();
                // loadAd and the three-second timer race, and whichever finishes first closes the
                // dialog.
                loadAd();
                createTimer();

            }
            else {
                // super.onBackPressed is not called, so leaving happens only through this finish.
                finish();
            }
        }
    }
    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.interstitial_full_screen), adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The ad is shown as soon as it loads; there is no separate show step.
                        mInterstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The ad was closed; restart the ad timer.
                                adsShow=true;
                                mInterstitialAd = null;
                                // FirstScreen's countdown is restarted on dismissal only if its
                                // timer exists.
                                if(FirstScreen.AdscountDownTimer != null) {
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
                                // The loading dialog is dismissed once the ad is shown.
                                if(dialog1 != null && dialog1.isShowing()) {
                                    dialog1.dismiss();
                                }
                                // Restarts FirstScreen's ad countdown as soon as the ad appears.
                                FirstScreen.OpencreateTimer();
                            }
                        });
                        mInterstitialAd.show(DocumentList.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("MainActivity", loadAdError.getMessage());
                        mInterstitialAd = null;
                        // A failed load clears adsShow, so later back presses on this screen
                        // finish directly.
                        adsShow=false;
                    }
                });
    }
    private void createTimer() {
        // Three-second cap on the loading dialog. onTick logs the seconds left rounded up, e.g.
        // 2400 ms gives toSeconds 2 and logs "Time:-3".
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("Abc","Time:-"+(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)+1));
            }

            @Override
            public void onFinish() {
                // Closes the dialog and clears adsShow, so the next back press finishes even if no
                // ad appeared; the activity itself stays open.
                dialog1.dismiss();
                adsShow=false;
            }
        }.start();
    }

}
