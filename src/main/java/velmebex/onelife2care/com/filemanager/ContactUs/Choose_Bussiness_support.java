/*
 * Lets the user choose between the business, support and feedback contact paths, and saves that
 * choice before moving on. Each row writes a fixed code under "Choosekey" in the "Choose" file and
 * then starts the matching screen. Support writes 2 and opens Support_Enquiry, business writes 1
 * and opens Business_Enquiry, and feedback writes 3 and opens FeedBack. The "stopads" flag decides
 * whether a native ad is loaded, and onStart reloads the cached preference values each time the
 * screen becomes visible.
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

public class Choose_Bussiness_support extends Activity {
    LinearLayout businessRB, supportRB, feedbackRB;
    /**
     * Static, so every instance of this activity shares this flag. It holds the value read by the
     * most recent onCreate or onStart.
     */
    static Boolean check;
    int chooseNo, intentNo, businessIntentNo;
    SharedPreferences chooseCategories, supportEnquiry, sharedPreferencesStopAd, businessEnquiry;

    LinearLayout linearAds3;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bussiness_support);

        businessRB = findViewById(R.id.BusinessRadioButton);
        supportRB = findViewById(R.id.SupportRadioButton);
        feedbackRB = findViewById(R.id.FeedBackRadioButton);

        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());

        // These reads only fill the cached fields. Each click handler sets chooseNo itself before
        // saving, so none of them depends on the value loaded here.
        chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);
        supportEnquiry = getSharedPreferences("Support", MODE_PRIVATE);
        intentNo = supportEnquiry.getInt("Supportkey", 0);
        businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
        businessIntentNo = businessEnquiry.getInt("Businesskey", 0);


        sharedPreferencesStopAd = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("stopads", true);

        // The codes do not follow the order of the rows on screen: support 2, business 1, feedback
        // 3. Any screen that reads Choosekey must use these numbers. Because apply runs before
        // startActivity, the next activity already sees the new value in memory.
        supportRB.setOnClickListener(v -> {
            chooseNo = 2;
            chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
            SharedPreferences.Editor editor = chooseCategories.edit();
            editor.putInt("Choosekey", chooseNo);
            editor.apply();
            Intent a = new Intent(Choose_Bussiness_support.this, Support_Enquiry.class);
            startActivity(a);
        });

        businessRB.setOnClickListener(v -> {
            chooseNo = 1;
            chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
            SharedPreferences.Editor editor = chooseCategories.edit();
            editor.putInt("Choosekey", chooseNo);
            editor.apply();
            Intent a = new Intent(Choose_Bussiness_support.this, Business_Enquiry.class);
            startActivity(a);
        });

        feedbackRB.setOnClickListener(v -> {
            chooseNo = 3;
            chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
            SharedPreferences.Editor editor = chooseCategories.edit();
            editor.putInt("Choosekey", chooseNo);
            editor.apply();
            Intent a = new Intent(Choose_Bussiness_support.this, FeedBack.class);
            startActivity(a);
        });

        // The placeholder is hidden first, so no empty ad area appears when check is false or a
        // load fails.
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
        // Reloads the cached values before super.onStart so the fields match values written on a
        // later screen. For example, backing out of Business_Enquiry, which may have set
        // Supportkey to 0.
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
