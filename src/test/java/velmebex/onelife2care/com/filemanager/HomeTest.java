/*
 * Robolectric tests cover the home screen FirstScreen and what hangs off it: the tiles and the
 * all-files-access gate in front of them, ad views and the stop-ads purchase flow, the rating
 * prompt on leaving list screens, the exit interstitial countdown, the boot-time daily reminder,
 * and screens no tile starts. Shared state lives in statics of FirstScreen and AdMethod1, which
 * clean resets before each test, and in the SharedPreferences files rating, MyPref and MyPref1,
 * reached through prefs. atHour shifts the default time zone so code reading the local clock sees
 * a chosen hour.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, the storage gate, ads, remove-ads, rating, exit ad, reminder, unstarted screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Each home tile's view id mapped to the activity its click must start.
     */
    static final Map<Integer, Class<?>> TILES = Map.of(
            R.id.AllFileText, MainActivity.class, R.id.AllChachesText, ClearChache.class,
            R.id.AllInstalledText, UnInstalledApps.class, R.id.AllApkText, APKList.class,
            R.id.AllDocumentsText, DocumentList.class, R.id.AllVideoText, MyVideoList.class,
            R.id.AllImageText, ImageList.class, R.id.AllFileExploser, Main.class, R.id.AllAudioText, AudioList.class);

    @Before
    public void clean() {
        // These statics outlive any single activity, so they are cleared to keep values from an
        // earlier test out of this one.
        FirstScreen.AdssecondsRemaining = 0;
        FirstScreen.AdscountDownTimer = null;
        AdMethod1.prefetchedNativeAd = null;
    }

    static FirstScreen home() {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // Idling after setup lets work posted while the screen was created finish before views are
        // checked.
        Device.idle();
        return home;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void withAccessEveryTileOpensItsScreenAndFirstOneSetsRate() throws Exception {
        Device.prepare(true);
        FirstScreen home = home();
        for (Map.Entry<Integer, Class<?>> tile : TILES.entrySet()) {
            home.findViewById(tile.getKey()).performClick();
            assertEquals(tile.getValue().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // After every tile has been clicked, the rating counter is 1, not the number of clicks.
        assertEquals(1, prefs("rating").getInt("rate", 0));
    }

    @Test
    public void withoutAccessTheGateAsksThenOpensTheChosenTile() throws Exception {
        Device.prepare(false);
        FirstScreen home = home();
        // Without all-files access a tile shows the gate dialog; Deny closes it and starts no
        // activity.
        home.findViewById(R.id.AllImageText).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        gate.findViewById(R.id.DenyLayout).performClick();
        assertFalse(gate.isShowing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.AllImageText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.AllowLayout).performClick();
        // Allow starts the system all-files-access settings screen for this package, for a result
        // with request code 2296.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        Intent settings = request.intent;
        assertEquals(2296, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());

        // Granting the app op and then delivering the result makes home open the tile picked
        // earlier, ImageList, without another click.
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(ImageList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, prefs("rating").getInt("rate", 0));
    }

    @Test
    public void adsShowWhenOnAndStayHiddenWhenStopped() throws Exception {
        Device.prepare(true);
        FirstScreen home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearadds3).getVisibility());
        assertEquals(1, ((FrameLayout) home.findViewById(R.id.fl_adplaceholder)).getChildCount());

        // A stored stopads of false means ads are off. The prefetched native ad is cleared so the
        // new home cannot reuse it, and both banners, the native frame and its container are
        // hidden.
        prefs("MyPref").edit().putBoolean("stopads", false).commit();
        AdMethod1.prefetchedNativeAd = null;
        FirstScreen noAds = home();
        assertEquals(View.GONE, noAds.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, noAds.findViewById(R.id.adView3).getVisibility());
        assertEquals(View.GONE, noAds.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.GONE, noAds.findViewById(R.id.linearadds3).getVisibility());
    }

    @Test
    public void stopAdsFlowAnswersUnpaidAndAPurchaseTurnsAdsOff() throws Exception {
        Device.prepare(true);
        FirstScreen home = home();
        // Each of the three stop-ads controls starts the purchase flow, which here ends in an
        // onPurchasesUpdated log with nothing bought. No stopads key is written and the static
        // flag stays true.
        for (int control : new int[]{R.id.StopAdsImg, R.id.cross, R.id.cross2}) {
            ShadowLog.clear();
            home.findViewById(control).performClick();
            Device.idle();
            assertTrue(ShadowLog.getLogsForTag(FirstScreen.TAG).stream().anyMatch(log -> log.msg.equals("onPurchasesUpdated: ")));
        }
        assertFalse(prefs("MyPref").contains("stopads"));
        assertTrue(FirstScreen.stopads);

        ShadowLog.clear();
        // A PURCHASED stop.ads purchase with response OK writes stopads false, finishes home and
        // logs "response 0"; a fresh home then hides the banner.
        home.onPurchasesUpdated(BillingResult.of(BillingClient.BillingResponseCode.OK),
                List.of(new Purchase(List.of("stop.ads"), Purchase.PurchaseState.PURCHASED, "token-1")));
        Device.idle();
        assertFalse(prefs("MyPref").getBoolean("stopads", true));
        assertTrue(home.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(FirstScreen.TAG).stream().anyMatch(log -> log.msg.equals("response 0")));
        assertEquals(View.GONE, home().findViewById(R.id.adView).getVisibility());
    }

    /** A list screen opened with the given rating state; back shows the rating prompt. */
    static Activity listWithPrompt(Class<?> screen, int key1) throws Exception {
        // rate 1 makes a back press show the rating prompt, and key1 decides where the "awesome"
        // answer leads.
        prefs("rating").edit().putInt("rate", 1).commit();
        prefs("MyPref1").edit().putInt("key1", key1).commit();
        Activity list = Device.open(new Intent(RuntimeEnvironment.getApplication(), screen));
        list.onBackPressed();
        return list;
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
        Device.idle();
    }

    @Test
    public void ratingPromptAnswers() throws Exception {
        Device.prepare(true);
        Activity list = listWithPrompt(MyVideoList.class, 0);
        // With key1 0, "awesome" sets key1 to 3 and rate to 0 and closes the screen. With key1 3
        // the same answer opens the app link and sets rate to 3.
        answer(R.id.bawesome);
        assertEquals(3, prefs("MyPref1").getInt("key1", 0));
        assertEquals(0, prefs("rating").getInt("rate", -1));
        assertTrue(list.isFinishing());

        list = listWithPrompt(MyVideoList.class, 3);
        answer(R.id.bawesome);
        assertEquals(list.getString(R.string.app_link), shadowOf(list).getNextStartedActivity().getDataString());
        assertEquals(3, prefs("rating").getInt("rate", 0));

        // The feedback answer writes a mail, on every screen that asks
        for (Class<?> screen : List.of(MyVideoList.class, APKList.class, AudioList.class, ClearChache.class, DocumentList.class, MainActivity.class)) {
            list = listWithPrompt(screen, 0);
            // The feedback answer sets rate to 3, closes the screen and starts a chooser whose
            // EXTRA_INTENT is an ACTION_SENDTO mailto intent.
            answer(R.id.breason);
            assertEquals(3, prefs("rating").getInt("rate", 0));
            assertTrue(list.isFinishing());
            Intent mail = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:support@appmaker.example", mail.getDataString());
        }

        list = listWithPrompt(MyVideoList.class, 0);
        // "Later" puts rate back to 0 and closes the screen.
        answer(R.id.blater);
        assertEquals(0, prefs("rating").getInt("rate", -1));
        assertTrue(list.isFinishing());
    }

    @Test
    public void exitInterstitialShowsThenCountsDown() throws Exception {
        Device.prepare(true);
        // With rate 3 no rating prompt appears. Back from the file scan screen instead shows a
        // loading dialog, and after idling the countdown is set to 180 with the screen still open.
        prefs("rating").edit().putInt("rate", 3).commit();
        Activity screen = Device.fromHome(R.id.AllFileText);
        screen.onBackPressed();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Device.idle();
        assertNotNull(FirstScreen.AdscountDownTimer);
        assertEquals(180, FirstScreen.AdssecondsRemaining);
        assertFalse(screen.isFinishing());
        // Three seconds later the loading dialog is gone, and a second back press finishes the
        // screen.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(loading.isShowing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** Runs code with the default time zone chosen so that the local hour is the given one. */
    static void atHour(int hour, Runnable run) {
        TimeZone saved = TimeZone.getDefault();
        // The offset is kept within -12..11 so "GMT%+03d:00" stays a valid zone id. For example,
        // hour 12 at UTC 20 gives floorMod(12 - 20 + 12, 24) - 12 = -8, so "GMT-08:00", where the
        // local hour is 12.
        int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            run.run();
        } finally {
            // The saved zone is restored even if the code fails, so other tests keep the original
            // clock.
            TimeZone.setDefault(saved);
        }
    }

    static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // A copy, so the caller's list does not change when later notifications are posted.
        return new ArrayList<>(shadowOf(manager).getAllNotifications());
    }

    @Test
    public void bootSetsDailyAlarmWhoseReminderOpensHome() {
        atHour(12, () -> {
            // The boot broadcast is limited to this package, so only the app's own receiver
            // handles it.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
            Device.idle();
            AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            // At local noon the next 9:00 is tomorrow; comparing in seconds drops the milliseconds
            // of the current time that Calendar keeps.
            Calendar nine = Calendar.getInstance();
            nine.add(Calendar.DATE, 1);
            nine.set(Calendar.HOUR_OF_DAY, 9);
            nine.set(Calendar.MINUTE, 0);
            nine.set(Calendar.SECOND, 0);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(nine.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

            // Delivering the alarm's saved intent posts a reminder whose tap opens FirstScreen
            // with mynoti 1.
            new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(alarm.operation).getSavedIntent());
            Notification reminder = notifications().get(0);
            assertEquals("Don't miss to Subscribe!", reminder.extras.getString(Notification.EXTRA_TITLE));
            Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
            assertEquals(FirstScreen.class.getName(), tap.getComponent().getClassName());
            assertEquals(1, tap.getIntExtra("mynoti", 0));
        });
    }

    @Test
    public void reminderWaitsForNineAndRespectsNoti() {
        // At 7 o'clock no reminder is posted; at noon none is posted either once noti is false.
        atHour(7, () -> new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent()));
        assertTrue(notifications().isEmpty());
        prefs("MyPref").edit().putBoolean("noti", false).commit();
        atHour(12, () -> new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent()));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void unstartedScreensOpen() {
        // These screens only have to build without throwing. The log is cleared just before
        // SuperClass, so exactly its two devtag messages are compared in order.
        Robolectric.buildActivity(ChooseCategories.class).setup();
        Robolectric.buildActivity(OpenImage.class).setup();
        ShadowLog.clear();
        Robolectric.buildActivity(SuperClass.class).setup();
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("devtag").forEach(log -> logs.add(log.msg));
        assertEquals(List.of("Value of Ashish", "Value of Ram"), logs);
    }
}
