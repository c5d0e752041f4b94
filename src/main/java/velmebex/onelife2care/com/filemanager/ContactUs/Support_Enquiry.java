/*
 * Offers four support topics and records which one the user picks. On creation it resets the
 * stored business code to 0 if it is set, so later checks that pair chooseNo 1 with a business
 * code of 1 to 3 do not match in this flow. Each topic tap stores its code, 1 to 4, under
 * Supportkey in the Support preference file, then opens Enquiry_message. The code reaches later
 * screens only through that file. A native ad is shown when the stopads flag is true, which is
 * also its default.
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

public class Support_Enquiry extends Activity {
    
    /**
     * Topic rows; taps map to codes 1 (data), 2 (business), 3 (password) and 4 (file).
     */
    LinearLayout data,business,password,file;
    /**
     * Codes loaded from preferences, each 0 when never written.
     */
    int intentNo,chooseNo,businessIntentNo;
    SharedPreferences chooseCategories,supportEnquiry,businessEnquiry,sharedPreferencesStopAd;
    LinearLayout linearAds3;
    FrameLayout frameLayout;
    boolean check;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_enquiry);
        findViewById(R.id.BackHomeImg).setOnClickListener(view -> onBackPressed());


        data=findViewById(R.id.DataLayout);
        business=findViewById(R.id.BusinessLayout);
        password=findViewById(R.id.PasswordLayout);
        file=findViewById(R.id.FileLayout);


        sharedPreferencesStopAd=getSharedPreferences("MyPref",MODE_PRIVATE);
        check= sharedPreferencesStopAd.getBoolean("stopads",true);

        chooseCategories=getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo=chooseCategories.getInt("Choosekey",0);

        supportEnquiry=getSharedPreferences("Support", Context.MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);

        businessEnquiry=getSharedPreferences("Business", Context.MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);

        // Clear any earlier business enquiry choice
        if (businessIntentNo!=0){
        // Writing only when the stored code is non-zero skips a needless edit. After this, the
        // checks in FeedBack and in the SendAllDetails Send handler that need a business code of 1
        // to 3 no longer match.
        businessIntentNo=0;

        businessEnquiry=getSharedPreferences("Business", Context.MODE_PRIVATE);

        SharedPreferences.Editor  editor =businessEnquiry.edit();
        editor.putInt("Businesskey",businessIntentNo);

        editor.apply();


        }






        data.setOnClickListener(view -> {
            // The code is stored before Enquiry_message starts. apply makes it visible to
            // in-process readers at once while the disk write runs in the background.
            intentNo=1;
            supportEnquiry=getSharedPreferences("Support", Context.MODE_PRIVATE);

            SharedPreferences.Editor  editor =supportEnquiry.edit();
            editor.putInt("Supportkey",intentNo);

            editor.apply();
            Intent intent=new Intent(Support_Enquiry.this, Enquiry_message.class);
            startActivity(intent);
        });

        business.setOnClickListener(view -> {
            // Code 2: SendAllDetails shows and mails an order ID for this topic.
            intentNo=2;
            supportEnquiry=getSharedPreferences("Support", Context.MODE_PRIVATE);

            SharedPreferences.Editor  editor =supportEnquiry.edit();
            editor.putInt("Supportkey",intentNo);

            editor.apply();
            Intent intent=new Intent(Support_Enquiry.this, Enquiry_message.class);
            startActivity(intent);
        });

        password.setOnClickListener(view -> {
            // Code 3 is treated like code 1, with no order ID row.
            intentNo=3;
            supportEnquiry=getSharedPreferences("Support", Context.MODE_PRIVATE);

            SharedPreferences.Editor  editor =supportEnquiry.edit();
            editor.putInt("Supportkey",intentNo);

            editor.apply();
            Intent intent=new Intent(Support_Enquiry.this, Enquiry_message.class);
            startActivity(intent);
        });

        file.setOnClickListener(view -> {
            // Code 4, like code 2, gets the order ID row.
            intentNo=4;
            supportEnquiry=getSharedPreferences("Support", Context.MODE_PRIVATE);

            SharedPreferences.Editor  editor =supportEnquiry.edit();
            editor.putInt("Supportkey",intentNo);

            editor.apply();
            Intent intent=new Intent(Support_Enquiry.this, Enquiry_message.class);
            startActivity(intent);
        });


        linearAds3=findViewById(R.id.linearads3);
        // The ad container starts hidden and is hidden again if the load fails; a prefetched ad is
        // reused when AdMethod1 holds one.
        linearAds3.setVisibility(View.GONE);
        frameLayout=findViewById(R.id.fl_adplaceholder1);
        if (check==true){

            if (AdMethod1.prefetchedNativeAd!=null){

                AdMethod1.displayPreloadedNativeAd(getApplication(),frameLayout,linearAds3,AdMethod1.prefetchedNativeAd);
            }
            else {
                AdMethod1.preLoadNativeAd(getApplication(), new AdMethod1.AdLoadCallback1() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        AdMethod1.displayPreloadedNativeAd(getApplication(),frameLayout,linearAds3,nativeAd);
                    }

                    @Override
                    public void onAdFailed() {
                        linearAds3.setVisibility(View.GONE);

                    }
                });
            }



        }






    }

    /**
     * Refreshes the stored codes and ad flag each time the screen becomes visible, so the fields
     * reflect values other screens wrote while this one was stopped.
     */
    @Override
    protected void onStart() {
        chooseCategories=getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo=chooseCategories.getInt("Choosekey",0);

        supportEnquiry=getSharedPreferences("Support", Context.MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);

        businessEnquiry=getSharedPreferences("Business", Context.MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);

        sharedPreferencesStopAd=getSharedPreferences("MyPref",MODE_PRIVATE);
        check= sharedPreferencesStopAd.getBoolean("stopads",true);

        super.onStart();
    }
}
