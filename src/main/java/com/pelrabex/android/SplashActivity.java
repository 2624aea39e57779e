/*
 * Splash screen activity that, as written, opens the home screen directly from onCreate and
 * finishes. Its other methods form a separate flow: initView fades in the app icon, title and
 * description, then calls openAd. loadAd chooses an interstitial or a native ad from AppConfig.
 * openAd shows the interstitial if it is ready; otherwise it shows the native area and falls back
 * to a random local promotion from data. The flags isNativeAdLoaded and isUserClickAd, set by the
 * ad listeners, decide when onResume and onBackPressed move on to the home screen.
 */
package com.pelrabex.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad.ViewHelper;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.selleto.android.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashActivity extends Activity {

    LinearLayout mAdChoiceView;
    TextView mNativeTitle;
    TextView mNativeBody;
    Button mNativeCta;
    ImageView mBannerView;
    ImageView mNativeIcon;
    AppConfig appConfig;
    private View rootView, splashView;
    private LinearLayout mLayoutAd;
    private InterstitialManager interstitialAdManager;
    /**
     * Set from the ad listeners FanNativeListener and AdmobNativeListener, and read by openAd,
     * onResume and onBackPressed.
     */
    boolean isNativeAdLoaded = false, isUserClickAd = false;
    /**
     * Created while the activity is constructed on the main thread, so the delayed openAd call in
     * initView runs there and can touch views.
     */
    private Handler handler = new Handler();
    /**
     * Pool of local promotions that openAd draws from when no network native ad has loaded;
     * loadData fills it.
     */
    List<AppModel> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // openMain starts HomeActivity and finishes, so this activity ends without showing its own
        // layout.
        openMain();
    }

    private void initView() {
        // Layout and view ids are looked up by resource name through ViewHelper rather than
        // through compiled constants.
        setContentView(ViewHelper.getLayout(this, "activity_splash_t"));
        rootView = findViewById("view_root");
        splashView = findViewById("splash_view");
        mLayoutAd = findViewById("layout_ad");
        final ImageView splashIcon = findViewById("icon_app");
        final TextView splashTitle = findViewById("title_app");
        final TextView splashDescription = findViewById("des_app");

        // Native

        mBannerView = findViewById("native_banner_view");
        mAdChoiceView = findViewById("native_adchoice_view");
        mNativeIcon = findViewById("native_ad_icon");
        mNativeTitle = findViewById("native_ad_title");
        mNativeBody = findViewById("native_ad_body");
        mNativeCta = findViewById("native_cta");

        // Skip leaves for the home screen at any time, whether or not an ad was shown.
        findViewById("action_skip").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        AnimatorSet set = new AnimatorSet();
        // The three 1000 ms fades play one after another, so the full intro takes about three
        // seconds.
        set.playSequentially(alphaView(splashIcon), alphaView(splashTitle), alphaView(splashDescription));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the last fade ends, openAd runs 1000 ms later, roughly four seconds after
                // start().
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openAd();
                    }
                }, 1000);
            }
        });
        set.start();

    }

    /**
     * The cast is unchecked; the assignment target picks T, so a name that resolves to a view of
     * another type fails with ClassCastException where the result is stored.
     */
    private <T extends View> T findViewById(String name) {
        return (T) findViewById(ViewHelper.getId(this, name));
    }

    private void loadAd() {
        appConfig = AppConfig.getInstance(this);

        // Any unknown or missing type string maps to TEXT through getType, so the native path is
        // the default.
        AppConfig.SplashType type = AppConfig.SplashType.getType(appConfig.getTypeShow());
        switch (type) {
            case INTERSTITIAL:
                initInterstitialAd();
                break;
            case TEXT:
                loadNativeAd();
                break;
        }
    }

    private void initInterstitialAd() {
        interstitialAdManager = new InterstitialManager(this);
        interstitialAdManager.preload();
    }

    private void loadNativeAd() {
        loadData();
        loadNativeFacebook(appConfig.getFANUnitId(AppConfig.NATIVE_SPLASH_TEXT), appConfig.isLiveFAN(AppConfig.NATIVE_SPLASH_TEXT_LIVE));

    }


    private ObjectAnimator alphaView(final View v) {
        // Fades the view's alpha from 0 to 1 over 1000 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f);
        alpha.setDuration(1000);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Turns the view visible as its fade begins, so a view that starts hidden shows up
                // together with its animation.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return alpha;
    }

    final void loadNativeAdmob(final String key, final boolean isRelease) {

    }

    private void loadNativeFacebook(final String key, final boolean isRelease) {

    }

    /**
     * The interstitial takes priority. If there is no manager or show() returns false, the native
     * area is used instead.
     */
    private void openAd() {
        //InterstitialAd Show
        if (interstitialAdManager != null && interstitialAdManager.show()) {
            // Hiding the whole root leaves only the interstitial, which covers the screen.
            rootView.setVisibility(View.GONE);
        } else {
            // Hides the intro and leaves the ad layout visible for a native ad or a local
            // promotion.
            splashView.setVisibility(View.GONE);
            //NativeAd Show
            if (!isNativeAdLoaded) {
                try {
                    // With three entries, nextInt(3) picks index 0 to 2. If data is empty,
                    // nextInt(0) throws IllegalArgumentException, and the catch below swallows it.
                    initLocalAd(data.get(new Random().nextInt(data.size())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openMain() {
        // The 1 passed here is read only by HomeActivity.
        HomeActivity.launch(this, 1);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the activity leaves, so a later resume of this same activity
        // does not act on an old click.
        if (isUserClickAd) {
            isUserClickAd = false;
            openMain();
        }
        // Once the interstitial has been shown, coming back to this activity (normally when the ad
        // is closed) moves on to the home screen.
        if (interstitialAdManager != null && interstitialAdManager.isAdShowed())
            openMain();
    }


    @Override
    public void onBackPressed() {
        // Back does nothing until a network native ad has loaded, because super.onBackPressed is
        // not called.
        if (isNativeAdLoaded) openMain();
    }


    public static void launch(final Context ctx, final int showMode) {
        final Intent intent = new Intent(ctx, SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows launch from a context that is not an Activity, such as a
        // service or the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private void loadData() {
        // Clearing first means repeated calls keep exactly three entries instead of adding
        // duplicates.
        data.clear();
        data.add(new AppModel("Zombie Survival", "Zombie survival with shooting & fighting. Kill zombies game free",
                "https://lh3.googleusercontent.com/iCyyTCHiGuv3PTRqTnZhsSBMRkRmudQ81zXn8bo5pwdN-g6lTm0YkkB9ySjr_emzITwB=w300-rw",
                "https://lh3.googleusercontent.com/8v3exACbqzr5u7rGyJ_GnqjgdYm2TP5Jaa8l3REjqDcvnutOLOrzu7UMv0COHqSh5B4=h900-rw",
                "https://play.google.com/store/apps/details?id=com.example.promo.appone&referrer=utm_source&utm_medium=native&utm_term=SplashScreen&utm_campaign=ScreenRecorder&anid=OPERA",
                "Install Now"));
        data.add(new AppModel("Find Friend", "Phone tracker by number, find family & friend locator and kids tracking app free",
                "https://lh3.googleusercontent.com/8swc2sR0OI0Fz-ZbWq--7kb-e08dLwmRjDxHcdtetXZrU9j2nXsbSJb3KHwmM89TOa4Q=w300-rw",
                "https://i.imgur.com/aCOvSB1.jpg",
                "https://play.google.com/store/apps/details?id=com.example.promo.apptwo&referrer=utm_source&utm_medium=native&utm_term=SplashScreen&utm_campaign=ScreenRecorder&anid=OPERA",
                "Install Now"));
        data.add(new AppModel("Volume Booster Sound Equalizer", "Volume increaser for phone and professional music equalizer",
                "https://lh3.googleusercontent.com/YQn0g_W7BiNxOx-aMN2-hnc1aAQF-RUqRCaC7j96-F89AsW_godXEli71fPL_BUJswI=w300-rw",
                "https://i.imgur.com/JZehdYa.jpg",
                "https://play.google.com/store/apps/details?id=com.example.promo.appthree&referrer=utm_source&utm_medium=native&utm_term=SplashScreen&utm_campaign=ScreenRecorder&anid=OPERA",
                "Install Now"));
    }

    private void initLocalAd(final AppModel appModel) {
        mNativeCta.setText(appModel.getCta());
        mNativeTitle.setText(appModel.getTitle());
        mNativeTitle.setSelected(true);
        mNativeBody.setText(appModel.getBody());
        // Icon and cover images are fetched separately and each lands in its own view; the text
        // fields above are set at once.
        new ImageDownloader(mNativeIcon).execute(appModel.getIcon());
        new ImageDownloader(mBannerView).execute(appModel.getCover());
        // A tap on a local promotion opens the store page but does not set isUserClickAd, so
        // onResume will not move on for it.
        mNativeCta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openStore(SplashActivity.this, appModel.getLink());
            }
        });
    }

    static class FanNativeListener extends AbstractAdListener {
        final SplashActivity activity;
        final NativeAd fbNative;

        FanNativeListener(final SplashActivity activity, final NativeAd fbNative) {
            super();
            this.activity = activity;
            this.fbNative = fbNative;
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            super.onAdLoaded(ad);
            // The flag is set before the views are filled, so even if filling throws, openAd skips
            // the local fallback and back is enabled.
            activity.isNativeAdLoaded = true;
            try {
                activity.mNativeCta.setText(fbNative.getAdCallToAction());
                activity.mNativeTitle.setText(fbNative.getAdTitle());
                activity.mNativeTitle.setSelected(true);
                activity.mNativeBody.setText(fbNative.getAdBody());
                // The AdChoices view is added only while the container is empty, so a repeated
                // load does not stack a second one.
                if (activity.mAdChoiceView.getChildCount() == 0) {
                    activity.mAdChoiceView.addView(new AdChoicesView(activity, fbNative, true));
                }
                NativeAd.downloadAndDisplayImage(fbNative.getAdIcon(), activity.mNativeIcon);
                NativeAd.downloadAndDisplayImage(fbNative.getAdCoverImage(), activity.mBannerView);
                // Only the call-to-action button is registered, so taps elsewhere in the ad area
                // do not count as ad clicks.
                fbNative.registerViewForInteraction(activity.mNativeCta);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClicked(final Ad ad) {
            super.onAdClicked(ad);
            // Marks the click so that onResume sends the user to the home screen on return.
            activity.isUserClickAd = true;
        }

        @Override
        public void onError(final Ad ad, final AdError adError) {
            // A Facebook native error passes the same position to loadNativeAdmob. Unlike the
            // one-argument getters, the AdMob live flag here falls back to true.
            activity.loadNativeAdmob(activity.appConfig.getAdMobUnitId(AppConfig.NATIVE_SPLASH_TEXT, "ca-app-pub-0000000000000000/0000000000"), activity.appConfig.isLiveAdMob(AppConfig.NATIVE_SPLASH_TEXT_LIVE, true));
        }
    }

    static class AdmobNativeListener extends AdListener {
        final SplashActivity activity;

        AdmobNativeListener(SplashActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the app through an AdMob ad counts as a click, so onResume moves on to the
            // home screen on return.
            activity.isUserClickAd = true;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {

        }
    }
}
