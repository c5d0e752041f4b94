/*
 * Collects the free-text part of a contact request. The header and prompt are picked from category
 * codes stored in shared preferences. A non-empty entry is saved under TextKEY in SHARED_PREFS
 * before SendAllDetails is opened. No data travels in Intent extras: this screen and the next
 * communicate only through those preference files, so the value must be written before the next
 * screen starts. An empty field raises an alert instead of navigating. A native ad is shown below
 * when the MyPref stopads flag is true, which is also its default when the key is absent.
 */
package velmebex.onelife2care.com.filemanager.ContactUs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.nativead.NativeAd;

import velmebex.onelife2care.com.filemanager.AdMethod1;
import velmebex.onelife2care.com.filemanager.R;

public class FeedBack extends Activity {

    /**
     * Holds the text the user types; its content is read only when Send is tapped.
     */
    EditText feedbackedit;
    RelativeLayout sendFeedBack,back,feedBackEditTextLayout;
    TextView textView,headerText;
    NestedScrollView nestedScrollView;
    SharedPreferences chooseCategories,supportEnquiry,businessEnquiry,getTextPref,getIssueStringPref,sharedPreferencesStopAd;
    /**
     * Category codes read from the Choose, Support and Business preference files; each is 0 when
     * its key was never written.
     */
    int chooseNo,intentNo,businessIntentNo;

    String gettextString,getIssueString,getOrderIdString;
    LinearLayout linearAds3;
    FrameLayout frameLayout;

    /**
     * Ad switch: true runs the native ad block, false skips it entirely.
     */
    boolean check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        sendFeedBack=findViewById(R.id.FeedBackNextLayout);
        feedbackedit=findViewById(R.id.ExtraTextEdit);
        textView=findViewById(R.id.TextView);
        headerText=findViewById(R.id.HeaderText);
        back=findViewById(R.id.BackLayout);
        feedBackEditTextLayout=findViewById(R.id.FeedBackEditTextLayout);
        nestedScrollView=findViewById(R.id.NestedScroll);
        findViewById(R.id.BackHomeImg).setOnClickListener(view -> onBackPressed());




        // A missing stopads key reads as true, so ads appear unless some screen has stored false.
        sharedPreferencesStopAd=getSharedPreferences("MyPref",MODE_PRIVATE);
        check= sharedPreferencesStopAd.getBoolean("stopads",true);





        chooseCategories=getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo=chooseCategories.getInt("Choosekey",0);

        supportEnquiry=getSharedPreferences("Support", Context.MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);

        businessEnquiry=getSharedPreferences("Business", Context.MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);

        // Loads the previously saved text; it is replaced, not appended to, when Send is tapped.
        getTextPref=getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        gettextString=getTextPref.getString("TextKEY","");

        getIssueStringPref=getSharedPreferences("SHARED_PREFS1", Context.MODE_PRIVATE);
        getIssueString=getIssueStringPref.getString("IssueTextKEY","");
        getOrderIdString=getIssueStringPref.getString("OrderTextKEY","");



        // Business wording needs chooseNo 1 plus a business code of 1 to 3. Anything else falls
        // through to the feedback wording, including both codes at their default 0, or chooseNo 3
        // with business code 1.
        if (businessIntentNo==1 &&chooseNo==1){
            headerText.setText("Business Enquiry ");
            textView.setText("I want to sell your products and want to earn commission");
        }
        else if (businessIntentNo==2 &&chooseNo==1){
            headerText.setText("Business Enquiry ");
            textView.setText("I am interested in Reseller partnership opportunities");
        }
        else if (businessIntentNo==3 &&chooseNo==1){
            headerText.setText("Business Enquiry ");
            textView.setText("Enquiry details");
        }
        else {
            headerText.setText("Feedback or suggestion");
            textView.setText("Feedback or suggestion");

        }



        sendFeedBack.setOnClickListener(view -> {


            // Only an exactly empty string counts as missing, so a field holding just spaces is
            // accepted and passed on.
            if (feedbackedit.getText().toString().equals("")){
                textDialog();
            }
            else{
                // The text is stored before the next screen starts because SendAllDetails reads it
                // back from SHARED_PREFS in its own onCreate. apply updates the in-memory value at
                // once and writes to disk in the background.
                gettextString=feedbackedit.getText().toString();

                getTextPref=getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = getTextPref.edit();
                editor.putString("TextKEY",gettextString);

                editor.apply();

                // No extras are attached; the next screen takes everything from shared
                // preferences.
                Intent intent=new Intent(FeedBack.this, SendAllDetails.class);
                startActivity(intent);


            }

        });

        back.setOnClickListener(view -> onBackPressed());
        linearAds3=findViewById(R.id.linearads3);
        // The ad container starts hidden, and onAdFailed keeps it hidden when no ad can be loaded.
        linearAds3.setVisibility(View.GONE);
        frameLayout=findViewById(R.id.fl_adplaceholder1);
        if (check==true){

            // A prefetched ad held in AdMethod1 is reused when present; otherwise a new one is
            // requested and shown from the load callback.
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




        // Touching anywhere in the scroll area focuses the text field and opens the keyboard
        nestedScrollView.setOnTouchListener((v, event) -> {
            // Returning true marks the ACTION_DOWN as handled; every other action returns false
            // and goes to the scroll view's own touch handling.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                feedbackedit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(feedbackedit, InputMethodManager.SHOW_IMPLICIT);

                return true;
            }
            return false;
        });




    }

    /**
     * Alert shown when Send is tapped with an empty field; the user stays on this screen with the
     * field unchanged, and OK closes the dialog.
     */
    private void textDialog(){
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        alertDialog.setTitle("Fill your Details");
        if (businessIntentNo==1 &&chooseNo==1) {
            alertDialog.setMessage("Please type your message");
        }
        else if(businessIntentNo==2 &&chooseNo==1){
            alertDialog.setMessage("Please type your message");
        }
        else if(businessIntentNo==3 &&chooseNo==1){
            alertDialog.setMessage("Please type your message");
        }
        else {
            alertDialog.setMessage("Please type your message");

        }



        alertDialog.setPositiveButton("OK", (dialogInterface, i) ->
                feedbackedit.getText());
        AlertDialog alertDialog2=alertDialog.create();
        alertDialog2.show();

    }




    /**
     * Re-reads every preference value each time the screen becomes visible, so codes changed by
     * another screen while this one was stopped are used by later alerts. The header and prompt
     * set in onCreate are not recomputed here.
     */
    @Override
    protected void onStart() {
        sharedPreferencesStopAd=getSharedPreferences("MyPref",MODE_PRIVATE);
        check= sharedPreferencesStopAd.getBoolean("stopads",true);


        chooseCategories=getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo=chooseCategories.getInt("Choosekey",0);

        supportEnquiry=getSharedPreferences("Support", Context.MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);

        businessEnquiry=getSharedPreferences("Business", Context.MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);

        getTextPref=getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        gettextString=getTextPref.getString("TextKEY","");

        getIssueStringPref=getSharedPreferences("SHARED_PREFS1", Context.MODE_PRIVATE);
        getIssueString=getIssueStringPref.getString("IssueTextKEY","");
        getOrderIdString=getIssueStringPref.getString("OrderTextKEY","");
        super.onStart();
    }
}
