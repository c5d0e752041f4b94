/*
 * Shows a summary of the contact request built on earlier screens and hands it to an email app.
 * Every input is read from shared preference files written earlier: the category and subtype
 * codes, the free text, the issue text, the order ID and a purchased-or-not flag. onCreate fills
 * three label/value rows from those codes, and the Send tap builds an ACTION_SENDTO mail whose
 * body is chosen by the same codes. onStart runs after onCreate and re-reads all values, so the
 * click handler, which reads the fields at tap time, uses the values loaded by the latest onStart.
 */
package velmebex.onelife2care.com.filemanager.ContactUs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.nativead.NativeAd;

import velmebex.onelife2care.com.filemanager.AdMethod1;
import velmebex.onelife2care.com.filemanager.R;

public class SendAllDetails extends Activity {

    /**
     * Paired views: names ending in 1 are row labels and the others their values, for the subject,
     * order ID and details rows.
     */
    TextView swname,swOrder,swIssue,swname1,swOrder1,swIssue1;
    RelativeLayout send,back;
    SharedPreferences chooseCategories,supportEnquiry,businessEnquiry,getTextPref,getIssueStringPref,yesPref,sharedPreferencesStopAd;
    /**
     * Codes read from preferences, each 0 when never stored; yesNo 1 means an order ID was given.
     */
    int chooseNo,yesNo,intentNo,businessIntentNo;
    String gettextString,getIssueString,getOrderIdString;
    LinearLayout linearAds3;
    FrameLayout frameLayout;
    boolean check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_all_details);

        back=findViewById(R.id.BackLayout);

        swname=findViewById(R.id.SWName);
        swOrder=findViewById(R.id.SWOrder);
        swIssue=findViewById(R.id.SWIssue);

        swname1=findViewById(R.id.SWName1);
        swOrder1=findViewById(R.id.SWOrder1);
        swIssue1=findViewById(R.id.SWIssue1);



        findViewById(R.id.BackHomeImg).setOnClickListener(view -> onBackPressed());

        send=findViewById(R.id.SendLayout);



        sharedPreferencesStopAd=getSharedPreferences("MyPref",MODE_PRIVATE);
        // A missing stopads key reads as true, so the ad block runs unless false was stored.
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

        // Purchase answer, checked only for support subtypes 2 and 4.
        yesPref=getSharedPreferences("yesNo", Context.MODE_PRIVATE);
        yesNo=yesPref.getInt("yesNokey",0);




        // chooseNo: 1 = business enquiry, 2 = support enquiry, 3 = feedback
        if (chooseNo==1){
        // Business subtypes 1 and 2 name the request in the subject row; subtype 3 hides that row
        // instead.
        if (businessIntentNo==1)
        {
            swname1.setText("Enquiry  For :");
            swname.setText(" Affiliated sign up Request");

        }
        else if (businessIntentNo==2)
        {
            swname1.setText("Enquiry  For :");
            swname.setText(" Reseller Partner Request");
        }
        else if (businessIntentNo==3)
        {
            swname1.setVisibility(View.GONE);
            swname.setVisibility(View.GONE);

            swname1.setText("Other enquiry :");
            swname.setText(" Other enquiry");

        }
        // Business enquiries show the text FeedBack stored under TextKEY, and the order row is
        // hidden since no order applies.
        swIssue1.setText("Enquiry details: ");
        swIssue.setText(gettextString);


        swOrder1.setVisibility(View.GONE);
        swOrder.setVisibility(View.GONE);
        }


        else if (chooseNo==2){
        // Support subtypes 1 to 4 come from Support_Enquiry; any other value leaves the subject
        // row as the layout defines it.
        if (intentNo==1)
        {
            swname1.setText("Enquiry for:");
            swname.setText("Unable to use a Feature");
        }
        else if (intentNo==2)
        {
            swname1.setText("Enquiry for:");
            swname.setText("Query related to Purchase");
        }
        else if (intentNo==3)
        {
            swname1.setText(" Enquiry for");
            swname.setText("Reporting a Bug");
        }
        else if (intentNo==4)
        {
            swname1.setText("Enquiry for");
            swname.setText("Technical Support");
        }
        // Support requests show the issue text from IssueTextKEY in SHARED_PREFS1 rather than the
        // TextKEY text.
        swIssue1.setText("Issue Details: ");
        swIssue.setText(getIssueString);


        if(intentNo==1||intentNo==3){
            swOrder1.setVisibility(View.GONE);
            swOrder.setVisibility(View.GONE);
        }
        else  if(intentNo==2||intentNo==4){
            if (yesNo==1){
                swOrder1.setText("Order ID: ");
                swOrder.setText(getOrderIdString);

            }
            else{
                swOrder1.setText("Order ID: ");
                swOrder.setText("No, I have not purchased yet.");

            }

        }
    }
    else if (chooseNo==3){

        // Feedback hides the subject row and labels the details row for the TextKEY text.
        swname1.setVisibility(View.GONE);
        swname.setVisibility(View.GONE);

        swIssue1.setText("Feedback or Suggestion: ");
        swIssue.setText(gettextString);

    }






        back.setOnClickListener(view -> onBackPressed());

        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The recipient
        // goes in EXTRA_EMAIL as an array, and the subject carries the app name from resources.
        send.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email Apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@appvendor.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT,"User Enquiry From App:"+ getString(R.string.app_name));
            // The body is picked by the first matching branch, so business subtype 3 is handled by
            // the last branch. If no branch matches, for example with chooseNo 0, the mail has no
            // body. The "Support Request for" line copies swname, so it carries the text set in
            // onCreate.
            if (chooseNo==1 && businessIntentNo==1){
                intent.putExtra(Intent.EXTRA_TEXT,"Dear appvendor.example Support Team, I downloaded your App "+getString(R.string.app_name)+" " +
                        "and I have following query:\n\nSupport Request for:"+swname.getText().toString()+"" +
                        "\n\nEnquiry details:\n"+gettextString);
            }
            else if (chooseNo==1 && businessIntentNo==2){
                intent.putExtra(Intent.EXTRA_TEXT,"Dear appvendor.example Support Team, I downloaded your App "+getString(R.string.app_name)+" " +
                        "and I have following query:\n\nSupport Request for:"+swname.getText().toString()+"" +
                        "\n\nEnquiry details:\n"+gettextString);
            }
            else if (chooseNo==2 ){
                // Subtypes 2 and 4 add an Order Id line after the issue details; subtypes 1 and 3
                // end after the issue text.
                if (intentNo==2||intentNo==4){
                    intent.putExtra(Intent.EXTRA_TEXT,"Dear appvendor.example Support Team, I downloaded your App "+getString(R.string.app_name)+" " +
                            "and I have following query:\n\nSupport Request for:"+swname.getText().toString()+"" +
                            "\n\n Issue Details:\n"+getIssueString+"" +
                            "\n\nOrder Id:"+getOrderIdString);

                }
                else {
                    intent.putExtra(Intent.EXTRA_TEXT,"Dear appvendor.example Support Team, I downloaded your App "+getString(R.string.app_name)+" " +
                            "and I have following query:\n\nSupport Request for:"+swname.getText().toString()+"" +
                            "\n\n Issue Details:\n"+getIssueString+"\n\n");

                }

            }
            else if (chooseNo==3){
                intent.putExtra(Intent.EXTRA_TEXT,"Dear appvendor.example Support Team, I downloaded your App "+getString(R.string.app_name)+" " +
                        "and I have following query:\n\nFeedback or suggestion:\n"+gettextString);
            }
            else if (chooseNo==1 && businessIntentNo==3){
                intent.putExtra(Intent.EXTRA_TEXT,"Dear appvendor.example Support Team, I downloaded your App "+getString(R.string.app_name)+" " +
                        "and I have following query:\n\n"
                        +" Enquiry details:\n"+gettextString);
            }


            // If no activity can handle the chooser Intent, the ActivityNotFoundException is
            // caught and a short toast is shown instead.
            try{

                startActivity(Intent.createChooser(intent, "Send mail..."));
            }catch(ActivityNotFoundException ex){
                Toast.makeText(SendAllDetails.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
            // Logs the current codes at error level under the tag Abc each time Send is tapped.
            Log.e("Abc","Choose"+chooseNo+"Yes No:-"+yesNo+"intentNo"+intentNo+"businessIntentNo"+businessIntentNo);
        });


        linearAds3=findViewById(R.id.linearads3);
        // The ad container starts hidden and stays hidden if loading fails.
        linearAds3.setVisibility(View.GONE);
        frameLayout=findViewById(R.id.fl_adplaceholder1);
        if (check==true){

            // Reuses the ad prefetched in AdMethod1 if one exists; otherwise requests one and
            // shows it from the callback.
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
     * Calls super.onStart first, then re-reads every value including yesNo. The rows drawn in
     * onCreate keep their text, but the Send handler builds the mail from these refreshed fields.
     */
    @Override
    protected void onStart() {
        super.onStart();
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

        yesPref=getSharedPreferences("yesNo", Context.MODE_PRIVATE);
        yesNo=yesPref.getInt("yesNokey",0);

        Log.e("Abc","Choose"+chooseNo+"yes no:-"+yesNo+"intentNo"+intentNo+"businessIntentNo"+businessIntentNo);
    }
}
