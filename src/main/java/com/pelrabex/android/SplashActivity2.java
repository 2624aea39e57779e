/*
 * Shows a splash screen that fades in the app icon, title and description one after another. One
 * second later it tries an interstitial ad, and if none shows, it swaps the splash view for an ad
 * slot filled from a local list of promoted apps. loadAd chooses between an interstitial and a
 * native text ad from AppConfig's show type. The Facebook and AdMob listeners set isNativeAdLoaded
 * and isUserClickAd, which openAd, onResume and onBackPressed read to decide when to move on.
 * Every exit goes through openMain, which starts WelcomeActivity and finishes this activity;
 * onCreate takes that path at once.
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
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.WelcomeActivity;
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

public class SplashActivity2 extends Activity {
    
    /**
     * rootView is hidden while an interstitial covers the screen; only splashView is hidden when
     * the ad slot takes over.
     */
    private View rootView, splashView;

    private LinearLayout mLayoutAd;
    ImageView mBannerView;
    TextView mNativeTitle, mNativeBody;
    ImageView mNativeIcon;
    Button mNativeCta;
    LinearLayout mAdChoiceView;

    AppConfig appConfig;
    /**
     * Set by FanNativeListener.onAdLoaded; it enables Back and stops openAd from showing a local
     * promo.
     */
    boolean isNativeAdLoaded = false;
    /**
     * Set when a user clicks an ad or leaves the app through one, and consumed once by onResume.
     */
    boolean isUserClickAd = false;

    /**
     * Stays null unless the interstitial show type was chosen, so openAd and onResume treat null
     * as no interstitial.
     */
    private InterstitialManager interstitialAdManager;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity.
     */
    private Handler handler = new Handler();
    
    /**
     * Filled by loadData; if it is empty, nextInt(0) in openAd throws and the exception is caught
     * there.
     */
    List<AppModel> data = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes straight to WelcomeActivity and finishes, without building the splash layout.
        openMain();
    }

    /**
     * Resolves the layout and views by resource name through ViewHelper, not generated ids. It
     * wires Skip to openMain and chains three 1000 ms fades, so the content appears over about 3
     * s, then calls openAd a second later.
     */
    private void initView(){
	    
        setContentView(ViewHelper.getLayout(this, "activity_splash_t"));
        rootView = findViewById("view_root");
        splashView = findViewById("splash_view");
        mLayoutAd = findViewById("layout_ad");
        
        ImageView splashIcon = findViewById("icon_app");
        TextView splashTitle = findViewById("title_app");
        TextView splashDescription = findViewById("des_app");


        mBannerView = findViewById("native_banner_view");
        mAdChoiceView = findViewById("native_adchoice_view");
        mNativeIcon = findViewById("native_ad_icon");
        mNativeTitle = findViewById("native_ad_title");
        mNativeBody = findViewById("native_ad_body");
        mNativeCta = findViewById("native_cta");
        findViewById("action_skip").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Each fade starts when the previous one ends; the set's end listener fires only after the
        // last.
        animatorSet.playSequentially(alphaView(splashIcon), alphaView(splashTitle), alphaView(splashDescription));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openAd();
                    }
                }, 1000);
            }
        });
        animatorSet.start();
    }

    /**
     * The cast to T is unchecked, so a wrongly typed target fails with ClassCastException at the
     * caller's assignment.
     */
    private <T extends View> T findViewById(String name){
        return (T) findViewById(ViewHelper.getId(this, name));
    }

    /**
     * Show types other than these two load nothing.
     */
    private void loadAd(){
        appConfig = AppConfig.getInstance(this);
        switch (AppConfig.SplashType.getType(appConfig.getTypeShow())){
            case INTERSTITIAL:
                initInterstitialAd();
                break;
            case TEXT:
                loadNativeAd();
                break;
        }
    }

    private void initInterstitialAd(){
        interstitialAdManager = new InterstitialManager(this);
        interstitialAdManager.preload();
    }

    /**
     * Fills the local fallback list first, so openAd has a promo even if the Facebook request
     * fails.
     */
    private void loadNativeAd() {
       
            loadData();
            
            {
        loadNativeFacebook(appConfig.getFANUnitId("nt_splash_text", "YOUR_FAN_PLACEMENT_ID"), appConfig.isLiveFAN("nt_splash_text_live", true));
            }
    }

    /**
     * Fades the view from transparent to opaque over 1000 ms. It becomes VISIBLE only when its own
     * animation starts, so a view that starts hidden stays hidden until its turn.
     */
    private ObjectAnimator alphaView(final View view){
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnim.setDuration(1000);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return alphaAnim;
    }

    /**
     * An interstitial that actually shows wins, and the whole root is hidden behind it. Otherwise
     * the splash part is hidden to reveal the ad slot, and if no native ad has loaded, a random
     * promo from data fills it.
     */
    private void openAd() {
        if (interstitialAdManager != null && interstitialAdManager.show()){
            rootView.setVisibility(View.GONE);
            return;
        }
        splashView.setVisibility(View.GONE);
       
        if (!isNativeAdLoaded){
            try {
                // With three entries, nextInt(3) yields 0, 1 or 2, one index per promo.
                initLocalAd(data.get(new Random().nextInt(data.size())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

    }

    private void openMain() {
        startActivity(new Intent(this, WelcomeActivity.class));
        // Finishing removes the splash from the back stack, so Back from WelcomeActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user returns after clicking an ad, the flag is cleared before moving on, so it
        // triggers only once.
        if (isUserClickAd){
            isUserClickAd = false;
            openMain();
        }

        // Once the interstitial manager reports its ad shown, coming back to this screen moves on
        // to the main screen.
        if (interstitialAdManager != null && interstitialAdManager.isAdShowed()){
            openMain();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back does nothing until a native ad has loaded.
        if (isNativeAdLoaded){
            openMain();
        }
    }

    public static void launch(Context context, int from){
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, for example an
        // application context.
        context.startActivity(new Intent(context, SplashActivity2.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void loadData() {
        // Clearing first keeps repeated calls from stacking duplicate promos.
        data.clear();
     
        data.add(new AppModel("Zombie Survival", "Zombie survival with shooting & fighting. Kill zombies game free", "https://images.example/promo_first_icon.png", "https://images.example/promo_first_cover.png", "https://play.google.com/store/apps/details?id=com.example.promo.first&referrer=utm_source&utm_medium=native&utm_term=SplashScreen&utm_campaign=ScreenRecorder&anid=OPERA", "Install Now"));
        data.add(new AppModel("Find Friend", "Phone tracker by number, find family & friend locator and kids tracking app free", "https://images.example/promo_second_icon.png", "https://images.example/promo_second_cover.jpg", "https://play.google.com/store/apps/details?id=com.example.promo.second&referrer=utm_source&utm_medium=native&utm_term=SplashScreen&utm_campaign=ScreenRecorder&anid=OPERA", "Install Now"));
        data.add(new AppModel("Volume Booster Sound Equalizer", "Volume increaser for phone and professional music equalizer", "https://images.example/promo_third_icon.png", "https://images.example/promo_third_cover.jpg", "https://play.google.com/store/apps/details?id=com.example.promo.third&referrer=utm_source&utm_medium=native&utm_term=SplashScreen&utm_campaign=ScreenRecorder&anid=OPERA", "Install Now"));
    }

    private void initLocalAd(final AppModel appModel){
        mNativeCta.setText(appModel.getCta());
        mNativeTitle.setText(appModel.getTitle());
        // Selecting the title lets a marquee-ellipsized TextView scroll.
        mNativeTitle.setSelected(true);
        mNativeBody.setText(appModel.getBody());
        
        // The icon and cover are fetched asynchronously, so the text appears before the images.
        new ImageDownloader(mNativeIcon).execute(appModel.getIcon());
        new ImageDownloader(mBannerView).execute(appModel.getCover());
        
        mNativeCta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CTA opens the promo's store link through IntentUtil.
                IntentUtil.openStore(SplashActivity2.this,appModel.getLink());
            }
        });
    }


    final void loadNativeAdmob(String key,final boolean live){
    }

    private void loadNativeFacebook(String id, boolean live){
    }

    /**
     * Binds a loaded Facebook native ad into the activity's shared ad views. On error it falls
     * back to loadNativeAdmob with ids read from appConfig, so loadAd must have set appConfig
     * first.
     */
    static class FanNativeListener extends AbstractAdListener {
        final SplashActivity2 activity;
        final NativeAd fbNative;

        FanNativeListener(SplashActivity2 activity, NativeAd fbNative) {
            super();
            this.activity = activity;
            this.fbNative = fbNative;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            super.onAdLoaded(ad);
            // The flag is set before binding, so Back still works and openAd skips the local promo
            // even if binding throws.
            this.activity.isNativeAdLoaded = true;
            try {
                this.activity.mNativeCta.setText(this.fbNative.getAdCallToAction());
                this.activity.mNativeTitle.setText(this.fbNative.getAdTitle());
                this.activity.mNativeTitle.setSelected(true);
                this.activity.mNativeBody.setText(this.fbNative.getAdBody());
                // The child-count check stops a second AdChoices view from being added if another
                // load is reported.
                if (this.activity.mAdChoiceView.getChildCount() == 0) {
                    this.activity.mAdChoiceView.addView(new AdChoicesView(this.activity, this.fbNative, true));
                }
                NativeAd.downloadAndDisplayImage(this.fbNative.getAdIcon(), this.activity.mNativeIcon);
                NativeAd.downloadAndDisplayImage(this.fbNative.getAdCoverImage(), this.activity.mBannerView);
                // Clicks on the CTA go through the Facebook SDK and come back as onAdClicked.
                this.fbNative.registerViewForInteraction(this.activity.mNativeCta);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            super.onAdClicked(ad);
            this.activity.isUserClickAd = true;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            this.activity.loadNativeAdmob(this.activity.appConfig.getAdMobUnitId("nt_splash_text", "YOUR_ADMOB_UNIT_ID"), this.activity.appConfig.isLiveAdMob("nt_splash_text_live", true));
        }
    }

    /**
     * Treats leaving the app through an AdMob ad as a click, so onResume moves on when the user
     * returns.
     */
    static class AdmobNativeListener extends AdListener {
        final SplashActivity2 activity;

        AdmobNativeListener(SplashActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLeftApplication() {
            this.activity.isUserClickAd = true;
        }
    }
}
