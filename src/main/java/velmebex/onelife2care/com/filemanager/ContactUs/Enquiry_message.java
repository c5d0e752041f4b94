/*
 * Collects an enquiry in one or two steps on a single screen and passes it to SendAllDetails
 * through SharedPreferences. The first step takes a free-text message and saves it as
 * "IssueTextKEY". When the saved support code is 2 or 4, the view switches to a second step that
 * asks about an order ID; otherwise SendAllDetails opens at once. The second step saves the answer
 * as "OrderTextKEY" together with a yes/no code, then opens SendAllDetails. backNo records which
 * step is visible, so the back button returns from the order step to the message step before it
 * closes the screen.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.nativead.NativeAd;

import velmebex.onelife2care.com.filemanager.AdMethod1;
import velmebex.onelife2care.com.filemanager.R;

public class Enquiry_message extends Activity {
    /**
     * Support code read once in onCreate from Supportkey. onStart does not reload it, so it fixes
     * the step flow for the life of this instance.
     */
    int intentNo;
    SharedPreferences supportEnquiry, sharedPreferencesStopAd, yesPref, getIssueStringPref;
    boolean check;
    RelativeLayout orderLayout, issueLayout, issuesNextLayout, orderNextLayout, orderEditLayout, issuesEditTextLayout;
    EditText issueET, orderET;
    NestedScrollView nestedScrollView, nestedScrollVieworder;
    RadioButton yesRB, noRB;
    RelativeLayout back, back1;
    /**
     * backNo is 0 at the start, 2 while the order step shows, and 1 after stepping back from it;
     * onBackPressed finishes the screen for any value other than 2. yesNo starts at 1, but
     * onCreate replaces it with the saved value, which is 0 when nothing is saved.
     */
    int backNo = 0, yesNo = 1;
    /**
     * noOrderId is the text saved as the order ID when the user answers No.
     */
    String getIssueString, getOrderIdString, noOrderId = "No, I have not purchased yet.";

    LinearLayout linearAds3;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_message);

        supportEnquiry = getSharedPreferences("Support", MODE_PRIVATE);

        intentNo = supportEnquiry.getInt("Supportkey", 0);

        sharedPreferencesStopAd = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("stopads", true);

        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());

        issueLayout = findViewById(R.id.IssueLayout);
        orderLayout = findViewById(R.id.OrderLayout);
        issuesNextLayout = findViewById(R.id.IssuesNextLayout);
        orderNextLayout = findViewById(R.id.OrderNextLayout);
        issueET = findViewById(R.id.ExtraTextEdit);
        orderET = findViewById(R.id.OrderExtraTextEdit);
        orderEditLayout = findViewById(R.id.OrderEditTextLayout);
        issuesEditTextLayout = findViewById(R.id.IssuesEditTextLayout);
        nestedScrollView = findViewById(R.id.NestedScroll);
        nestedScrollVieworder = findViewById(R.id.NestedScrollOrder);
        yesRB = findViewById(R.id.YesRB);
        noRB = findViewById(R.id.NoRB);
        back = findViewById(R.id.BackLayout);
        back1 = findViewById(R.id.BackLayout1);

        getIssueStringPref = getSharedPreferences("SHARED_PREFS1", MODE_PRIVATE);
        getIssueString = getIssueStringPref.getString("IssueTextKEY", "");
        getOrderIdString = getIssueStringPref.getString("OrderTextKEY", "");
        yesPref = getSharedPreferences("yesNo", MODE_PRIVATE);
        yesNo = yesPref.getInt("yesNokey", 0);

        // Pressing anywhere in the message scroll area focuses the message field and asks for the
        // soft keyboard. Returning true consumes the down event; other actions go on to the scroll
        // view's own handling.
        nestedScrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                issueET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(issueET, InputMethodManager.SHOW_IMPLICIT);
                return true;
            }
            return false;
        });

        nestedScrollVieworder.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                orderET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(orderET, InputMethodManager.SHOW_IMPLICIT);
                return true;
            }
            return false;
        });

        // back leaves through onBackPressed. back1 also clears the typed order ID and hides the
        // keyboard first, so the order field is empty the next time the order step shows.
        back.setOnClickListener(v -> onBackPressed());
        back1.setOnClickListener(v -> {
            orderET.setText("");
            orderET.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(orderET.getWindowToken(), 0);
            onBackPressed();
        });

        issuesNextLayout.setOnClickListener(v -> {
            issueET.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(issueET.getWindowToken(), 0);

            // Only a field that is exactly empty brings up the prompt; text made only of spaces
            // counts as a message and is saved.
            if (issueET.getText().toString().equals("")) {
                textDialog();
            } else {
                getIssueString = issueET.getText().toString();

                getIssueStringPref = getSharedPreferences("SHARED_PREFS1", MODE_PRIVATE);
                SharedPreferences.Editor editor = getIssueStringPref.edit();
                editor.putString("IssueTextKEY", getIssueString);
                editor.apply();

                // Example: with Supportkey 2 or 4, the order step shows and backNo becomes 2, so
                // back returns to the message step. Any other value, such as 0 or 1, opens
                // SendAllDetails directly with backNo 0.
                if (intentNo == 2 || intentNo == 4) {
                    issueLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);
                    backNo = 2;
                } else {
                    Intent a = new Intent(Enquiry_message.this, SendAllDetails.class);
                    startActivity(a);
                    backNo = 0;
                }
            }
        });

        orderNextLayout.setOnClickListener(v -> {
            // Yes needs a non-empty order ID. With No checked, the field is ignored even if it
            // holds text.
            if (yesRB.isChecked() && orderET.getText().toString().equals("")) {
                textDialog1();
            } else {
                // Yes saves code 1 with the typed ID; any other state saves code 2 with noOrderId,
                // so if neither button is checked the answer is saved as No.
                if (yesRB.isChecked()) {
                    yesNo = 1;
                    getOrderIdString = orderET.getText().toString();
                } else {
                    yesNo = 2;
                    getOrderIdString = noOrderId;
                }
                yesPref = getSharedPreferences("yesNo", MODE_PRIVATE);
                SharedPreferences.Editor editor = yesPref.edit();
                editor.putInt("yesNokey", yesNo);
                editor.apply();

                // backNo stays 2, so back after returning from SendAllDetails shows the message
                // step again instead of closing the screen.
                backNo = 2;

                getIssueStringPref = getSharedPreferences("SHARED_PREFS1", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = getIssueStringPref.edit();
                editor1.putString("OrderTextKEY", getOrderIdString);
                editor1.apply();

                Intent a = new Intent(Enquiry_message.this, SendAllDetails.class);
                startActivity(a);
            }
        });

        // Checked once at creation, so the order field's visibility follows the starting state of
        // the Yes button from the layout. After that, only the Yes and No clicks change it.
        if (yesRB.isChecked()) {
            orderEditLayout.setVisibility(View.VISIBLE);
            issuesNextLayout.setVisibility(View.VISIBLE);
        } else {
            orderEditLayout.setVisibility(View.GONE);
        }

        // Each button checks itself and shows or hides the order-ID field. The order-step check
        // reads yesRB.isChecked, so the field's visibility and that check must stay consistent.
        yesRB.setOnClickListener(v -> {
            yesRB.setChecked(true);
            orderEditLayout.setVisibility(View.VISIBLE);
        });

        noRB.setOnClickListener(v -> {
            noRB.setChecked(true);
            orderEditLayout.setVisibility(View.GONE);
        });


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

    /**
     * Shown when Yes is selected but the order-ID field is empty. OK closes the dialog, and the
     * user stays on the order step with nothing saved.
     */
    private void textDialog1() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Fill your Details");
        alertDialog.setMessage("Please enter your Order ID");
        alertDialog.setPositiveButton("OK", (dialog, which) -> issueET.getText());
        alertDialog.create().show();
    }

    /**
     * Shown when Next is pressed with an empty message field; nothing is saved and the message
     * step stays on screen.
     */
    private void textDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Fill your Details");
        alertDialog.setMessage("Please enter your message");
        alertDialog.setPositiveButton("OK", (dialog, which) -> issueET.getText());
        alertDialog.create().show();
    }

    /**
     * From the order step, the message step shows again and backNo becomes 1, so a second press
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (backNo == 2) {
            backNo = 1;
            issueLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        // Reloads the ad flag, the saved texts and the yes/no code before super.onStart, so the
        // fields match what is saved when the user comes back from SendAllDetails.
        sharedPreferencesStopAd = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("stopads", true);
        getIssueStringPref = getSharedPreferences("SHARED_PREFS1", MODE_PRIVATE);
        getIssueString = getIssueStringPref.getString("IssueTextKEY", "");
        getOrderIdString = getIssueStringPref.getString("OrderTextKEY", "");
        yesPref = getSharedPreferences("yesNo", MODE_PRIVATE);
        yesNo = yesPref.getInt("yesNokey", 0);
        super.onStart();
    }
}
