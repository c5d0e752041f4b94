/*
 * Fetches a native ad in the background and hands it over by callback, also keeping it in a static
 * field that any screen can read later; a second call then places that ad's headline into a given
 * slot. preLoadNativeAd must have delivered an ad before displayPreloadedNativeAd is given one,
 * since the display step only reads from the ad it is passed.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads one native ad ahead of time and shows it in a screen's ad slot.
 */
public class AdMethod1 {
    /**
     * Overwritten by each successful load; a failed load leaves the previous ad here.
     */
    public static NativeAd prefetchedNativeAd;

    public interface AdLoadCallback1 {
        void onAdLoaded(NativeAd nativeAd);

        void onAdFailed();
    }

    /**
     * The ad unit id comes from the native_ad string resource; per load, either onAdLoaded or
     * onAdFailed is reached.
     */
    public static void preLoadNativeAd(Application application, AdLoadCallback1 callback) {
        AdLoader adLoader = new AdLoader.Builder(application, application.getString(R.string.native_ad))
                .forNativeAd(nativeAd -> {
                    prefetchedNativeAd = nativeAd;
                    callback.onAdLoaded(nativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        callback.onAdFailed();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static void displayPreloadedNativeAd(Application application, FrameLayout frameLayout, LinearLayout adContainer, NativeAd nativeAd) {
        TextView headline = new TextView(application);
        headline.setText(nativeAd.getHeadline());
        headline.setPadding(16, 16, 16, 16);
        headline.setBackgroundColor(0xFFE0E0E0);
        headline.setTextColor(0xFF212121);
        // Clearing first keeps a repeated display from stacking a second headline in the same
        // slot.
        frameLayout.removeAllViews();
        frameLayout.addView(headline);
        frameLayout.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
    }
}
