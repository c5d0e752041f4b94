/*
 * Serves as the app's home screen: a grid of entries that each open a file, media, app or cache
 * screen once storage access is in place, plus ad display and a purchase that turns ads off. Each
 * entry first stores its destination number in intentNo and then checks access: all-files access
 * from Android 11 (R) up, the runtime write permission on Android 10 (Q) and below. When access is
 * missing, the request goes out and the outcome comes back through onRequestPermissionsResult or
 * onActivityResult, which read intentNo to open the screen that was tapped. Ads load only while
 * the stored "stopads" flag is true. The billing client connects in onCreate, and once the
 * "stop.ads" details arrive, three views start the purchase; a completed purchase writes "stopads"
 * false through the shared static preferences.
 */
package velmebex.onelife2care.com.filemanager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import velmebex.onelife2care.com.filemanager.ContactUs.Choose_Bussiness_support;

public class FirstScreen extends Activity implements PurchasesUpdatedListener {

    /**
     * Handle on the "MyPref" store that holds "stopads" and "deny". It is assigned in onCreate
     * before setupBillingClient runs, so the billing callbacks that write "stopads" through it
     * always find it set.
     */
    public static SharedPreferences sharedPreferences;
    //stop adds
    public static boolean stopads;
    /**
     * Banner views; onCreate hides both and only their onAdLoaded listeners make them visible, so
     * a failed or skipped load leaves nothing on screen.
     */
    private AdView mAdView, mAdView3;
    TextView allfileText, chachesText, installText, apkText, documentText, videoText, imageText, audioText, fileexplorerText;
    ImageView aboutus, allfile, chaches, install, apk, document, video, image, audio, fileexplorer;
    /**
     * Sent with request code 1 to requestPermissions. The result handler reads only
     * grantResults[0], which is the outcome for WRITE_EXTERNAL_STORAGE because it comes first
     * here.
     */
    public static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    Activity activity;
    /**
     * Destination chosen by the last tap: 1 MainActivity, 2 ClearChache, 3 UnInstalledApps, 4
     * APKList, 5 DocumentList, 6 MyVideoList, 7 ImageList, 8 Main, 9 AudioList. At 0, before any
     * tap, the resume handlers open nothing.
     */
    int intentNo = 0;
    /**
     * Screen width in pixels, refreshed on every onCreate; public static so code outside this
     * activity can read it.
     */
    public static int width;
    //stop adds
    ImageView stopAdsImage;
    /**
     * Purchase triggers. Their listeners do nothing until onSkuDetailsResponse replaces them with
     * the billing flow.
     */
    LinearLayout cross, cross2;
    //stop adds billing
    static final String ITEM_SKU = "stop.ads";
    /**
     * Built in setupBillingClient; launchBillingFlow and consumeAsync go through this one
     * instance.
     */
    public static BillingClient mBillingClient;
    public static String TAG = "stop";
    /**
     * Container for the native ad; onStart hides it when ads are turned off.
     */
    FrameLayout frameLayout;
    /**
     * Wrapper around the native ad, hidden when the native ad fails to load.
     */
    LinearLayout linearadds3;
    boolean deny = false;
    int exitno = 0;
    /**
     * "rating" store; its "rate" key moves 0 to 1 on the first granted access and 1 to 2 on a
     * later runtime grant.
     */
    public static SharedPreferences sp;
    /**
     * In-memory copy of "rate", re-read in onStart and after the runtime grant, so writes made by
     * rateplus show up here only after one of those reads.
     */
    public static int rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
        activity = FirstScreen.this;

        // Fills displayMetrics from the default display to get the width in pixels for the static
        // width field.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        //stop ads
        cross = findViewById(R.id.cross);
        cross2 = findViewById(R.id.cross2);

        fileexplorer = findViewById(R.id.fileexplorer);
        video = findViewById(R.id.video);
        image = findViewById(R.id.image);
        audio = findViewById(R.id.audio);
        document = findViewById(R.id.document);
        apk = findViewById(R.id.apk);
        install = findViewById(R.id.install);
        chaches = findViewById(R.id.chaches);
        allfile = findViewById(R.id.allfile);
        fileexplorerText = findViewById(R.id.AllFileExploser);
        videoText = findViewById(R.id.AllVideoText);
        imageText = findViewById(R.id.AllImageText);
        audioText = findViewById(R.id.AllAudioText);
        documentText = findViewById(R.id.AllDocumentsText);
        apkText = findViewById(R.id.AllApkText);
        installText = findViewById(R.id.AllInstalledText);
        chachesText = findViewById(R.id.AllChachesText);
        allfileText = findViewById(R.id.AllFileText);

        linearadds3 = findViewById(R.id.linearadds3);


        stopAdsImage = findViewById(R.id.StopAdsImg);
        aboutus = findViewById(R.id.AboutUsImg);
        // Opens AboutUs; this needs no storage access, so it skips the permission checks.
        aboutus.setOnClickListener(view -> {
            Intent i = new Intent(FirstScreen.this, AboutUs.class);
            startActivity(i);
        });
        // replaced with the billing flow once the SKU details are loaded
        stopAdsImage.setOnClickListener(view -> {
        });

        //stop ads billing
        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Loaded from "MyPref" with a default of false.
        deny = sharedPreferences.getBoolean("deny", false);
        // Default true: before any purchase result has been written, ads are shown.
        stopads = sharedPreferences.getBoolean("stopads", true);

        sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
        // A missing key reads as 0, the state in which rateplus and the grant handler make their
        // first write.
        rate = sp.getInt("rate", 0);

        // Opens the support chooser directly, with no permission check.
        findViewById(R.id.Contact_Support).setOnClickListener(v -> startActivity(new Intent(FirstScreen.this, Choose_Bussiness_support.class)));


        if (!stopads) {
            exitno = 2;
        } else {
            exitno = 0;
        }

        // Overwrites the value set just above: exitno ends as 0 with an active network and 2
        // without one, whatever stopads holds.
        if (isNetworkConnected()) {
            exitno = 0;
        } else {
            exitno = 2;
        }


        // Placeholders so a tap before the product details load does nothing; onSkuDetailsResponse
        // swaps in the purchase flow.
        cross.setOnClickListener(view -> {
        });
        cross2.setOnClickListener(view -> {
        });


        // Connection and product lookup are asynchronous, so the purchase listeners arrive some
        // time after onCreate returns, and they never arrive if setup or the query fails.
        setupBillingClient();


        //inline banner ad
        mAdView = findViewById(R.id.adView);

        frameLayout = findViewById(R.id.fl_adplaceholder);

        mAdView3 = findViewById(R.id.adView3);
        // Both banners start hidden; they become visible only from onAdLoaded, and only if stopads
        // allows the load at all.
        mAdView.setVisibility(View.GONE);
        mAdView3.setVisibility(View.GONE);


        // With ads turned off, none of the three ad slots is requested.
        if (stopads) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            frameLayout = findViewById(R.id.fl_adplaceholder);
            // Reuses a native ad already held in AdMethod1.prefetchedNativeAd; otherwise one is
            // requested and shown from onAdLoaded, or linearadds3 is hidden from onAdFailed.
            if (AdMethod1.prefetchedNativeAd != null) {
                AdMethod1.displayPreloadedNativeAd(FirstScreen.this.getApplication(), frameLayout, linearadds3, AdMethod1.prefetchedNativeAd);
            } else {
                AdMethod1.preLoadNativeAd(FirstScreen.this.getApplication(), new AdMethod1.AdLoadCallback1() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        AdMethod1.displayPreloadedNativeAd(FirstScreen.this.getApplication(), frameLayout, linearadds3, nativeAd);
                    }

                    @Override
                    public void onAdFailed() {
                        linearadds3.setVisibility(View.GONE);
                    }
                });
            }


            // The same request object built for the first banner is reused for the second.
            mAdView3.loadAd(adRequest);
            // Each listener reveals only its own banner, so one banner can appear while the other
            // stays hidden.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            mAdView3.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView3.setVisibility(View.VISIBLE);
                }
            });
        }
        //inline banner ad


        allfileText.setOnClickListener(view -> {
            // The destination is stored before the access check so that, if access has to be
            // requested, the permission callbacks can still open MainActivity. From R up it needs
            // all-files access, else AllowPermissionDialog; on Q and below it checks the write
            // permission and requests it with code 1; with access in place rateplus runs and the
            // screen opens at once.
            intentNo = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, MainActivity.class));
                } else {
                    //request for the permission
                    AllowPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                int permission = ContextCompat.checkSelfPermission(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstScreen.this, PERMISSIONS_STORAGE, 1);
                } else {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, MainActivity.class));
                }
            } else {
                rateplus();

                startActivity(new Intent(FirstScreen.this, MainActivity.class));
            }
        });
        chachesText.setOnClickListener(view -> {
            // Same access flow as the all-files entry; intentNo 2 makes the resume handlers open
            // ClearChache.
            intentNo = 2;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, ClearChache.class));
                } else {
                    //request for the permission
                    AllowPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                int permission = ContextCompat.checkSelfPermission(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstScreen.this, PERMISSIONS_STORAGE, 1);
                } else {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, ClearChache.class));
                }
            } else {
                rateplus();

                startActivity(new Intent(FirstScreen.this, ClearChache.class));
            }

        });
        installText.setOnClickListener(view -> {
            // Same access flow; intentNo 3 makes the resume handlers open UnInstalledApps.
            intentNo = 3;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, UnInstalledApps.class));
                } else {
                    //request for the permission
                    AllowPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                int permission = ContextCompat.checkSelfPermission(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstScreen.this, PERMISSIONS_STORAGE, 1);
                } else {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, UnInstalledApps.class));
                }
            } else {
                rateplus();

                startActivity(new Intent(FirstScreen.this, UnInstalledApps.class));
            }

        });
        apkText.setOnClickListener(view -> {
            // Same access flow; intentNo 4 makes the resume handlers open APKList.
            intentNo = 4;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, APKList.class));
                } else {
                    //request for the permission
                    AllowPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                int permission = ContextCompat.checkSelfPermission(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstScreen.this, PERMISSIONS_STORAGE, 1);
                } else {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, APKList.class));
                }
            } else {
                rateplus();

                startActivity(new Intent(FirstScreen.this, APKList.class));
            }

        });
        documentText.setOnClickListener(view -> {
            // Same access flow; intentNo 5 makes the resume handlers open DocumentList.
            intentNo = 5;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, DocumentList.class));
                } else {
                    //request for the permission
                    AllowPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                int permission = ContextCompat.checkSelfPermission(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstScreen.this, PERMISSIONS_STORAGE, 1);
                } else {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, DocumentList.class));
                }
            } else {
                rateplus();

                startActivity(new Intent(FirstScreen.this, DocumentList.class));
            }

        });
        videoText.setOnClickListener(view -> {
            // Same access flow; intentNo 6 makes the resume handlers open MyVideoList.
            intentNo = 6;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, MyVideoList.class));
                } else {
                    //request for the permission
                    AllowPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                int permission = ContextCompat.checkSelfPermission(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstScreen.this, PERMISSIONS_STORAGE, 1);
                } else {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, MyVideoList.class));
                }
            } else {
                rateplus();

                startActivity(new Intent(FirstScreen.this, MyVideoList.class));
            }

        });
        imageText.setOnClickListener(view -> {
            // Same access flow; intentNo 7 makes the resume handlers open ImageList.
            intentNo = 7;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, ImageList.class));
                } else {
                    //request for the permission
                    AllowPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                int permission = ContextCompat.checkSelfPermission(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstScreen.this, PERMISSIONS_STORAGE, 1);
                } else {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, ImageList.class));
                }
            } else {
                rateplus();

                startActivity(new Intent(FirstScreen.this, ImageList.class));
            }

        });
        fileexplorerText.setOnClickListener(view -> {
            // Same access flow; intentNo 8 makes the resume handlers open Main.
            intentNo = 8;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, Main.class));
                } else {
                    //request for the permission
                    AllowPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                int permission = ContextCompat.checkSelfPermission(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstScreen.this, PERMISSIONS_STORAGE, 1);
                } else {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, Main.class));
                }
            } else {
                rateplus();

                startActivity(new Intent(FirstScreen.this, Main.class));
            }

        });
        audioText.setOnClickListener(view -> {
            // Same access flow; intentNo 9 makes the resume handlers open AudioList.
            intentNo = 9;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, AudioList.class));
                } else {
                    //request for the permission
                    AllowPermissionDialog();
                }
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                int permission = ContextCompat.checkSelfPermission(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstScreen.this, PERMISSIONS_STORAGE, 1);
                } else {
                    rateplus();

                    startActivity(new Intent(FirstScreen.this, AudioList.class));
                }
            } else {
                rateplus();

                startActivity(new Intent(FirstScreen.this, AudioList.class));
            }

        });
    }

    /**
     * Writes "rate" = 1 only when the in-memory rate is 0, and leaves the field itself unchanged.
     * Example: rate 0, tap, stored 1, field still 0 until onStart re-reads it; a second tap before
     * then writes the same 1 again, so the stored value never passes 1 through this method.
     */
    private void rateplus() {
        if (rate == 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("rate", 1);
            editor.apply();
        }
    }

    @Override
    //menu option code
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_fileexplorer, menu);
        // Returns the superclass result after inflating activity_fileexplorer into the menu.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to this screen, so after a purchase sets stopads false the banner
        // and native slots are hidden even if they had loaded earlier.
        if (!stopads) {
            mAdView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
            mAdView3.setVisibility(View.GONE);
        }
        // Re-reading here picks up "rate" changes written by rateplus or by other screens while
        // this one was in the background.
        sp = getSharedPreferences("rating", Context.MODE_PRIVATE);
        rate = sp.getInt("rate", 0);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        // The request code is not checked; any grant of the first permission counts. The two ifs
        // test the in-memory rate, so they act as a step: field 0 stores 1 (the second if then
        // sees 0 and skips), field 1 stores 2, field 2 stores nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (rate == 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", 1);
                editor.apply();
            }

            if (rate == 1) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("rate", 2);
                editor.apply();
            }

            // Syncs the field with what was just stored, because apply() already updates the
            // in-memory preferences.
            rate = sp.getInt("rate", 0);

            // Resumes the tap that triggered the request; intentNo 0 or any value outside 1 to 9
            // opens nothing.
            if (intentNo == 1) {
                startActivity(new Intent(FirstScreen.this, MainActivity.class));
            } else if (intentNo == 2) {
                startActivity(new Intent(FirstScreen.this, ClearChache.class));
            } else if (intentNo == 3) {
                startActivity(new Intent(FirstScreen.this, UnInstalledApps.class));
            } else if (intentNo == 4) {
                startActivity(new Intent(FirstScreen.this, APKList.class));
            } else if (intentNo == 5) {
                startActivity(new Intent(FirstScreen.this, DocumentList.class));
            } else if (intentNo == 6) {
                startActivity(new Intent(FirstScreen.this, MyVideoList.class));
            } else if (intentNo == 7) {
                startActivity(new Intent(FirstScreen.this, ImageList.class));
            } else if (intentNo == 8) {
                startActivity(new Intent(FirstScreen.this, Main.class));
            } else if (intentNo == 9) {
                startActivity(new Intent(FirstScreen.this, AudioList.class));
            }
        } else {
            // A denial where no rationale should be shown, as after the user chose not to be asked
            // again, leads to the settings dialog; otherwise nothing is shown and the user can tap
            // the entry again to be asked anew.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(FirstScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog();
            }
        }
    }

    /**
     * Points the user to the app's system settings page to grant storage by hand. setContentView
     * comes after show(), because AlertDialog installs its own layout when first shown and would
     * otherwise replace permissiondialog.
     */
    public void showPermissionDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(R.layout.permissiondialog);
        TextView textView = dialog.findViewById(R.id.permissiontextview);
        Button button = dialog.findViewById(R.id.permissionButton);
        // R.string.msg is parsed as HTML so markup in the message renders as styled text.
        textView.setText(Html.fromHtml(getString(R.string.msg)));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:<name>" URI opens the details page for this app rather than the
                // general app list.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse(String.format("package:%s", getPackageName())));
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    //billing
    private void setupBillingClient() {

        // setListener(this) routes purchase results to onPurchasesUpdated; enablePendingPurchases
        // lets the client accept purchases that complete later.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response other than OK skips the product query, so the three purchase
                // triggers keep their no-op listeners.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                }

            }

            public void loadAllSKUs() {

                // One-item list holding only the ads-removal product.
                List skuList = new ArrayList<>();
                skuList.add(ITEM_SKU);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // A failed query or a null list returns before any listener is replaced,
                        // which leaves the triggers inert.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                            return;
                        if (skuDetailsList == null)
                            return;

                        // Uses the first entry of the returned list. If the list is empty, get(0)
                        // throws, the catch prints it, and no purchase screen appears.
                        cross.setOnClickListener(view -> {
                            try {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                int responseCode = mBillingClient.launchBillingFlow(FirstScreen.this, flowParams).getResponseCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // Same purchase launch as cross, bound to the second trigger.
                        cross2.setOnClickListener(view -> {
                            try {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                int responseCode = mBillingClient.launchBillingFlow(FirstScreen.this, flowParams).getResponseCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // Replaces the empty listener set in onCreate with the same purchase
                        // launch.
                        stopAdsImage.setOnClickListener(view -> {
                            try {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                int responseCode = mBillingClient.launchBillingFlow(FirstScreen.this, flowParams).getResponseCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // On OK with a non-null list, any PURCHASED entry switches ads off, closes this screen and
        // opens MainActivity; then every purchase in the list goes to handlePurchase, which
        // consumes the completed ones.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list == null) {
                return;
            }
            boolean purchased = false;
            for (Purchase purchase : list) {
                // Pending purchases do not set the flag; only the PURCHASED state turns ads off.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                }
            }
            if (purchased) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("stopads", false);
                editor.apply();
                stopads = false;
                // finish() only schedules the close, so the startActivity below still runs from
                // this activity.
                finish();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "onPurchasesUpdated: ");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("stopads", false);
            editor.apply();
            stopads = false;
        }

    }

    /**
     * Consumes each completed purchase so the in-app product can be bought again. On a successful
     * consume "stopads" is written false a second time, which matters when this runs for a
     * purchase that onPurchasesUpdated did not already handle.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {

                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    // Logs the consume result's debug message whatever the response code.
                    Log.i(TAG, billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("stopads", false);
                        editor.apply();
                        stopads = false;
                        // Handle the success of the consume operation.
                    }
                }
            };

            // Asynchronous; the listener above runs when the store answers.
            mBillingClient.consumeAsync(consumeParams, listener);
        }

    }


    /**
     * Reports whether any network is active, not whether the internet can be reached; a null
     * active network means offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Asks for all-files access on Android 11 and up. The button and the Allow area do the same
     * thing; Deny only closes the dialog and leaves intentNo set for the next tap.
     */
    private void AllowPermissionDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Content is set after show() for the same reason as in showPermissionDialog.
        dialog.setContentView(R.layout.permission);
        TextView textView = dialog.findViewById(R.id.permissiontextview);
        LinearLayout allowLayout = dialog.findViewById(R.id.AllowLayout);
        LinearLayout denyLayout = dialog.findViewById(R.id.DenyLayout);
        Button button = dialog.findViewById(R.id.permissionButton);
        textView.setText(Html.fromHtml(getString(R.string.msg2)));
        button.setOnClickListener(v -> {
            try {
                // Tries the per-app all-files access page for this package; if starting it throws,
                // the catch falls back to the general all-files access list. Both use code 2296,
                // which onActivityResult matches.
                Intent allfile = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                allfile.addCategory("android.intent.category.DEFAULT");
                allfile.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(allfile, 2296);
            } catch (Exception e) {
                Intent allfile = new Intent();
                allfile.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(allfile, 2296);
            }
            dialog.dismiss();
        });
        allowLayout.setOnClickListener(v -> {
            try {
                // Same launch and fallback as the button above, so both controls lead to the same
                // screen.
                Intent allfile = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                allfile.addCategory("android.intent.category.DEFAULT");
                allfile.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(allfile, 2296);
            } catch (Exception e) {
                Intent allfile = new Intent();
                allfile.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(allfile, 2296);
            }
            dialog.dismiss();
        });
        denyLayout.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used, because the settings page does not return one that shows a
        // grant. Access is checked again with isExternalStorageManager, and only if it was granted
        // does rateplus run and the pending screen open.
        if (requestCode == 2296 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                rateplus();
                // Same mapping as onRequestPermissionsResult: intentNo picks the screen, and 0
                // opens nothing.
                if (intentNo == 1) {
                    startActivity(new Intent(FirstScreen.this, MainActivity.class));
                } else if (intentNo == 2) {
                    startActivity(new Intent(FirstScreen.this, ClearChache.class));
                } else if (intentNo == 3) {
                    startActivity(new Intent(FirstScreen.this, UnInstalledApps.class));
                } else if (intentNo == 4) {
                    startActivity(new Intent(FirstScreen.this, APKList.class));
                } else if (intentNo == 5) {
                    startActivity(new Intent(FirstScreen.this, DocumentList.class));
                } else if (intentNo == 6) {
                    startActivity(new Intent(FirstScreen.this, MyVideoList.class));
                } else if (intentNo == 7) {
                    startActivity(new Intent(FirstScreen.this, ImageList.class));
                } else if (intentNo == 8) {
                    startActivity(new Intent(FirstScreen.this, Main.class));
                } else if (intentNo == 9) {
                    startActivity(new Intent(FirstScreen.this, AudioList.class));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished and stays under PrivacyPolicy.
        // exitNo is set before the launch so PrivacyPolicy can read it when it starts.
        PrivacyPolicy.exitNo = 2;
        Intent i = new Intent(FirstScreen.this, PrivacyPolicy.class);
        startActivity(i);
    }

    /**
     * Static timer and its last reported seconds, shared across instances and set only by
     * OpencreateTimer.
     */
    public static CountDownTimer AdscountDownTimer;
    public static long AdssecondsRemaining;


    /**
     * Starts a new 3-minute countdown (180000 ms) that ticks every 1000 ms and stores the new
     * timer in the static field. onTick rounds up: at 179400 ms left, toSeconds gives 179 and the
     * +1 makes 180, so the value counts from 180 down to 1. onFinish sets it to 0.
     */
    public static void OpencreateTimer() {
        AdscountDownTimer = new CountDownTimer(180000, 1000) {

            public void onTick(long millisUntilFinished) {
                AdssecondsRemaining = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)) + 1;
                Log.e("Abc", "Time:-" + AdssecondsRemaining);
            }

            public void onFinish() {
                AdssecondsRemaining = 0;

            }
        }.start();
    }


}
