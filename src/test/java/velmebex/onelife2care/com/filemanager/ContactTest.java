/*
 * Drives the contact screens under Robolectric the way a user would: open home, tap
 * Contact_Support, pick a kind of enquiry, fill the text fields and press each step's next
 * control, then check the summary screen and the email that Send starts. The helpers tap and then
 * open the next started activity, so tap(tap(contact(), a), b) is two screens deep. Other tests
 * check that empty fields show an alert and start nothing, and that the native ad slot follows the
 * stored "stopads" flag.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact-us paths, from home's Contact control to the email. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /**
     * Starts from a fully set up home screen so the contact screen is reached through the same
     * intent the app sends.
     */
    static Activity contact() throws Exception {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        home.findViewById(R.id.Contact_Support).performClick();
        return Device.open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Only for taps that start an activity; the started intent is opened with Device.open, which
     * also runs posted main-thread work.
     */
    static Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return Device.open(shadowOf(screen).getNextStartedActivity());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps Send; returns the email intent inside the chooser. */
    static Intent send(Activity summary) {
        // Send is expected to wrap a mailto SENDTO intent in a chooser; the inner intent is
        // returned so tests can read its body.
        summary.findViewById(R.id.SendLayout).performClick();
        Intent chooser = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        return email;
    }

    @Test
    public void businessEnquiryEndsInEmailWithTypedText() throws Exception {
        Activity form = tap(tap(contact(), R.id.BusinessRadioButton), R.id.AffiliatedLayout);
        assertEquals("Business Enquiry ", text(form, R.id.HeaderText));
        assertEquals("I want to sell your products and want to earn commission", text(form, R.id.TextView));
        type(form, R.id.ExtraTextEdit, "We run a shop in Leeds");
        Activity summary = tap(form, R.id.FeedBackNextLayout);
        assertEquals("Enquiry  For :", text(summary, R.id.SWName1));
        assertEquals(" Affiliated sign up Request", text(summary, R.id.SWName));
        assertEquals("We run a shop in Leeds", text(summary, R.id.SWIssue));
        String body = send(summary).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Support Request for: Affiliated sign up Request"));
        assertTrue(body.endsWith("Enquiry details:\nWe run a shop in Leeds"));
    }

    @Test
    public void supportEnquiryWithOrderPutsIssueAndOrderInEmail() throws Exception {
        Activity step = tap(tap(contact(), R.id.SupportRadioButton), R.id.BusinessLayout);
        type(step, R.id.ExtraTextEdit, "Paid but ads still show");
        step.findViewById(R.id.IssuesNextLayout).performClick();
        assertEquals(View.VISIBLE, step.findViewById(R.id.OrderLayout).getVisibility());
        // Back on the order step stays in the same activity, showing the issue layout again and
        // hiding the order layout.
        step.onBackPressed();
        assertEquals(View.VISIBLE, step.findViewById(R.id.IssueLayout).getVisibility());
        assertEquals(View.GONE, step.findViewById(R.id.OrderLayout).getVisibility());

        // Reaching the order step a second time keeps the issue text typed earlier, which the
        // summary checks below.
        step.findViewById(R.id.IssuesNextLayout).performClick();
        type(step, R.id.OrderExtraTextEdit, "GPA.1234");
        Activity summary = tap(step, R.id.OrderNextLayout);
        assertEquals("Query related to Purchase", text(summary, R.id.SWName));
        assertEquals("Paid but ads still show", text(summary, R.id.SWIssue));
        assertEquals("GPA.1234", text(summary, R.id.SWOrder));
        String body = send(summary).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Support Request for:Query related to Purchase"));
        assertTrue(body.contains("Issue Details:\nPaid but ads still show"));
        assertTrue(body.endsWith("Order Id:GPA.1234"));
    }

    @Test
    public void feedbackEndsInEmailWithFeedback() throws Exception {
        Activity form = tap(contact(), R.id.FeedBackRadioButton);
        assertEquals("Feedback or suggestion", text(form, R.id.HeaderText));
        type(form, R.id.ExtraTextEdit, "Add a dark theme");
        Activity summary = tap(form, R.id.FeedBackNextLayout);
        assertEquals(View.GONE, summary.findViewById(R.id.SWName).getVisibility());
        assertEquals("Add a dark theme", text(summary, R.id.SWIssue));
        assertTrue(send(summary).getStringExtra(Intent.EXTRA_TEXT).endsWith("Feedback or suggestion:\nAdd a dark theme"));
    }

    /**
     * A refused step starts no activity and shows an alert whose message is compared; dismissing
     * it leaves no open dialog behind for the next check.
     */
    static void assertRefused(Activity step, int next, String message) {
        step.findViewById(next).performClick();
        assertNull(shadowOf(step).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    @Test
    public void emptyFieldsStopTheirStep() throws Exception {
        assertRefused(tap(contact(), R.id.FeedBackRadioButton), R.id.FeedBackNextLayout, "Please type your message");
        Activity step = tap(tap(contact(), R.id.SupportRadioButton), R.id.FileLayout);
        assertRefused(step, R.id.IssuesNextLayout, "Please enter your message");
        type(step, R.id.ExtraTextEdit, "Crash on start");
        step.findViewById(R.id.IssuesNextLayout).performClick();
        assertRefused(step, R.id.OrderNextLayout, "Please enter your Order ID");

        // Choosing NoRB lets the order step pass with an empty order ID and puts the not-purchased
        // answer in the summary.
        step.findViewById(R.id.NoRB).performClick();
        Activity summary = tap(step, R.id.OrderNextLayout);
        assertEquals("Technical Support", text(summary, R.id.SWName));
        assertEquals("No, I have not purchased yet.", text(summary, R.id.SWOrder));
    }

    @Test
    public void topicsOneAndThreeSkipTheOrderStep() throws Exception {
        // These two topics go from the issue step straight to the summary, so the email ends with
        // the issue text and two line breaks.
        for (int topic : new int[]{R.id.DataLayout, R.id.PasswordLayout}) {
            Activity step = tap(tap(contact(), R.id.SupportRadioButton), topic);
            type(step, R.id.ExtraTextEdit, "Something broke");
            Activity summary = tap(step, R.id.IssuesNextLayout);
            assertEquals(View.GONE, summary.findViewById(R.id.SWOrder).getVisibility());
            String body = send(summary).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(body.endsWith("Issue Details:\nSomething broke\n\n"));
        }
    }

    @Test
    public void nativeAdSlotFollowsStopAds() throws Exception {
        Activity screen = contact();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearads3).getVisibility());
        // With default preferences the slot holds exactly one child view.
        assertEquals(1, ((FrameLayout) screen.findViewById(R.id.fl_adplaceholder1)).getChildCount());

        // commit writes at once, so the contact screen opened next reads stopads as false and
        // hides the ad container.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("stopads", false).commit();
        assertEquals(View.GONE, contact().findViewById(R.id.linearads3).getVisibility());
    }
}
