/*
 * Shows three business-enquiry choices and saves the one picked before opening the FeedBack
 * screen. onCreate loads the saved preference values into fields, clears the saved support choice,
 * and makes each row write its own code under "Businesskey" before starting FeedBack. A native ad
 * goes into the placeholder only while the "stopads" flag in "MyPref" reads true, which is also
 * the default when that key is absent. onStart reloads the same values each time the screen
 * becomes visible.
 */
package velmebex.onelife2care.com.filemanager.ContactUs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAd;

import velmebex.onelife2care.com.filemanager.AdMethod1;
import velmebex.onelife2care.com.filemanager.R;

public class Business_Enquiry extends Activity {
    LinearLayout resellerLayout, affiliatedLayout, otherLayout;
    /**
     * Autoboxed from getBoolean, so it is never null here; true enables the ad block at the end of
     * onCreate.
     */
    Boolean check;
    /**
     * Cached copies of the numbers saved under Businesskey, Supportkey and Choosekey; each reads 0
     * when nothing has been written.
     */
    int businessIntentNo, intentNo, chooseNo;
    SharedPreferences chooseCategories, supportEnquiry, sharedPreferencesStopAd, businessEnquiry;

    LinearLayout linearAds3;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_enquiry);

        affiliatedLayout = findViewById(R.id.AffiliatedLayout);
        resellerLayout = findViewById(R.id.ResellerLayout);
        otherLayout = findViewById(R.id.OtherLayout);

        sharedPreferencesStopAd = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("stopads", true);

        chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);
        supportEnquiry = getSharedPreferences("Support", MODE_PRIVATE);
        intentNo = supportEnquiry.getInt("Supportkey", 0);
        businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
        businessIntentNo = businessEnquiry.getInt("Businesskey", 0);

        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());

        // Clears a saved support choice so that later screens reading Supportkey see 0 while the
        // user is on the business path. apply updates the in-memory preferences at once, though
        // the write to disk may finish later.
        if (intentNo != 0) {
            intentNo = 0;
            supportEnquiry = getSharedPreferences("Support", MODE_PRIVATE);
            SharedPreferences.Editor editor = supportEnquiry.edit();
            editor.putInt("Supportkey", intentNo);
            editor.apply();
        }

        // Each row saves its own code and then starts FeedBack: Affiliated 1, Reseller 2, Other 3.
        // apply runs before startActivity, so the next screen already reads the new number from
        // the shared in-memory preferences.
        affiliatedLayout.setOnClickListener(v -> {
            businessIntentNo = 1;
            businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
            SharedPreferences.Editor editor = businessEnquiry.edit();
            editor.putInt("Businesskey", businessIntentNo);
            editor.apply();
            Intent a = new Intent(Business_Enquiry.this, FeedBack.class);
            startActivity(a);
        });

        resellerLayout.setOnClickListener(v -> {
            businessIntentNo = 2;
            businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
            SharedPreferences.Editor editor = businessEnquiry.edit();
            editor.putInt("Businesskey", businessIntentNo);
            editor.apply();
            Intent a = new Intent(Business_Enquiry.this, FeedBack.class);
            startActivity(a);
        });

        otherLayout.setOnClickListener(v -> {
            businessIntentNo = 3;
            businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
            SharedPreferences.Editor editor = businessEnquiry.edit();
            editor.putInt("Businesskey", businessIntentNo);
            editor.apply();
            Intent a = new Intent(Business_Enquiry.this, FeedBack.class);
            startActivity(a);
        });

        // The ad container starts hidden. A shared prefetched ad is reused when one exists;
        // otherwise a new ad is requested and shown from the callback, and a failed load leaves
        // the container hidden.
        linearAds3 = findViewById(R.id.linearads3);
        linearAds3.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.fl_adplaceholder1);
        if (check) {
            if (AdMethod1.prefetchedNativeAd != null) {
                AdMethod1.displayPreloadedNativeAd(getApplication(), frameLayout, linearAds3, AdMethod1.prefetchedNativeAd);
            } else {
                AdMethod1.preLoadNativeAd(getApplication(), new AdMethod1.AdLoadCallback1() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        AdMethod1.displayPreloadedNativeAd(getApplication(), frameLayout, linearAds3, nativeAd);
                    }

                    @Override
                    public void onAdFailed() {
                        linearAds3.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart and reloads every cached value, so the fields match anything
        // written while this screen was stopped.
        sharedPreferencesStopAd = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("stopads", true);
        chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);
        supportEnquiry = getSharedPreferences("Support", MODE_PRIVATE);
        intentNo = supportEnquiry.getInt("Supportkey", 0);
        businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
        businessIntentNo = businessEnquiry.getInt("Businesskey", 0);
        super.onStart();
    }
}
