/*
 * Shows one interstitial per show() call, asking FAN first and AdMob second, with a loading dialog
 * up while a request runs and a daily show cap for each network. Callers set the unit ids and
 * enable flags, then call show(); FanInterstitialListener and AdmobInterstitialListener call back
 * into the package-level fields and methods here to show the loaded ad, fall back to the other
 * network or stop. The end point is adClosed, reached when the ad is dismissed, when no network
 * can be used, or when the user closes the loading dialog; it notifies the caller's
 * OnAdInterstitialListener. Daily counts are kept in a private preferences file keyed by unit id.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selleto.android.SelletoProperties;
import com.facebook.ads.InterstitialAd;

import java.util.Calendar;

/**
 * Class handle show Interstitial Ad (Admob & Fan)
 */

public class InterstitialAdManager {

    /**
     * Set through setEnableFan and setEnableAdmob, and read by show and by both listeners to
     * decide whether a network may be tried.
     */
    boolean isEnableFan = false;
    boolean isEnableAdmob = false;
    /**
     * Marks a network as tried in the current show: show clears both flags, each load sets its own
     * flag before requesting, and each fallback checks the other network's flag, so each network
     * is tried at most once per show.
     */
    boolean isAdmobRequest = false;
    boolean isFacebookRequest = false;

    private String admobUnitId;
    private String fanUnitId;

    InterstitialAd mFanInterstitial;
    com.google.android.gms.ads.InterstitialAd mAdmobInter;

    private Context context;
    private SharedPreferences interSharedPreferences;
    private Dialog loadDialog;

    private OnAdInterstitialListener listener;
    /**
     * Set to true by AdmobInterstitialListener when its ad is clicked, and exposed through
     * isAdmobAdClick().
     */
    boolean isAdmobAdClick;

    public interface OnAdInterstitialListener {
        void onAdClosed();
    }

    public InterstitialAdManager(Context context, OnAdInterstitialListener listener) {
        this.context = context;
        interSharedPreferences = context.getSharedPreferences("inter_sharepref", Context.MODE_PRIVATE);

        this.listener = listener;

        // Restricted apps get no ads: adClosed runs here, and because listener is assigned just
        // above, the caller is notified before the constructor returns.
        if (SelletoProperties.with(context).isRestricted()){
            adClosed();
        }
    }

    public int getLastDay() {
        return interSharedPreferences.getInt("last_day", -1);
    }

    public void countShowAdmob(int show) {
        // Counts are stored under "count_" plus the unit id, so set the unit ids before reading or
        // writing them; with no id set, the key becomes "count_null".
        interSharedPreferences.edit().putInt("count_" + admobUnitId, show).apply();
    }

    public int getShowCountAdmob() {
        return interSharedPreferences.getInt("count_" + admobUnitId, 0);
    }

    public int getShowCountFan() {
        return interSharedPreferences.getInt("count_" + fanUnitId, 0);
    }

    public void countShowFan(int show) {
        interSharedPreferences.edit().putInt("count_" + fanUnitId, show).apply();
    }

    public void setMaxShowCountAdmob(int maxShow) {
        interSharedPreferences.edit().putInt("max_show_admob", maxShow).apply();
    }

    public void setMaxShowCountFan(int maxShow) {
        interSharedPreferences.edit().putInt("max_show_fan", maxShow).apply();
    }

    /**
     * The day is the year and the day of the year. Counts reset whenever it differs from the
     * stored day. The -1 default makes the first run always reset.
     */
    public void resetDay() {
        Calendar now = Calendar.getInstance();
        // The day of the year never exceeds 366, so year * 1000 + day differs for every day; year
        // Y, day 45 gives Y * 1000 + 45.
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        if (getLastDay() != today) {
            interSharedPreferences.edit().putInt("last_day", today).apply();
            countShowAdmob(0);
            countShowFan(0);
        }
    }

    public boolean isMaxShowAdmob() {
        // With no cap stored through setMaxShowCountAdmob, the cap is 99.
        return getShowCountAdmob() >= interSharedPreferences.getInt("max_show_admob", 99);
    }

    public boolean isMaxShowFan() {
        return getShowCountFan() >= interSharedPreferences.getInt("max_show_fan", 99);
    }


    public void setAdmobUnitId(String admobUnitId) {
        this.admobUnitId = admobUnitId;
    }

    public void setFanUnitId(String fanUnitId) {
        this.fanUnitId = fanUnitId;
    }

    public void setEnableFan(boolean enableFan) {
        isEnableFan = enableFan;
    }

    public void setEnableAdmob(boolean enableAdmob) {
        isEnableAdmob = enableAdmob;
    }

    public void show() {
        // Counts are reset first so the cap checks below compare against today's numbers.
        resetDay();
        if (isEnableAdmob || isEnableFan) {
            if (isMaxShowAdmob() && isMaxShowFan()) {
                adClosed();

            } else if (!isConnected(context)) {
                //has no network connect
                adClosed();

            } else {
                createDialogLoading();

                isAdmobRequest = false;
                isFacebookRequest = false;

                // FAN is always requested first; FanInterstitialListener moves on to AdMob when
                // FAN errors or is skipped.
                loadFaceBook();
            }
        } else {
            adClosed();
        }

    }

    final void loadFaceBook() {
        // The flag is set before the early return too, so an AdMob failure later in this show
        // won't come back to FAN.
        isFacebookRequest = true;
        FanInterstitialListener fanListener = new FanInterstitialListener(this);
        if (!isEnableFan || isMaxShowFan()) {
            // FAN is off or at its cap: go on as when it has no ad.
            fanListener.onError(null, null);
            return;
        }
        mFanInterstitial = new InterstitialAd(context, fanUnitId);
        mFanInterstitial.setAdListener(fanListener);
        mFanInterstitial.loadAd();
    }

    public boolean isAdmobAdClick() {
        return isAdmobAdClick;
    }

    final void loadAdmob() {
        // There is no enable or cap check here; FanInterstitialListener makes that check before
        // calling.
        isAdmobRequest = true;
        mAdmobInter = new com.google.android.gms.ads.InterstitialAd(context);
        mAdmobInter.setAdUnitId(admobUnitId);
        mAdmobInter.setAdListener(new AdmobInterstitialListener(this));
        mAdmobInter.loadAd();
    }

    final void adClosed() {
        isFacebookRequest = false;
        isAdmobRequest = false;
        if (listener != null)
            listener.onAdClosed();
    }


    private void createDialogLoading() {
        loadDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        try {
            loadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        View loadingView = LayoutInflater.from(context).inflate(ViewHelper.getLayout(context, "view_ad_loading"), null, false);
        loadDialog.setContentView(loadingView);

        //close button of the loading dialog, shown after a delay
        final ImageView ivCloseDialog = loadingView.findViewById(ViewHelper.getId(context, "iv_close_dialog"));
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLoadingDialog();
                // Closing from the dialog finishes the show and detaches both ad listeners, so a
                // load that completes afterwards does not reach this manager's callbacks.
                adClosed();

                releaseListener();
            }
        });

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 4000 ms later through a Handler bound to the Looper of the thread that
                // built the dialog, so that thread must have a Looper.
                ivCloseDialog.setVisibility(View.VISIBLE);
            }
        }, 4000);


        cancelLoadingDialog();

        try {
            loadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Back and outside touches can't cancel the dialog, so it goes away only through the close
        // button or a listener's cancelLoadingDialog.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(false);
        loadDialog.show();
    }

    final void cancelLoadingDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    private void releaseListener() {
        if (mFanInterstitial != null) mFanInterstitial.setAdListener(null);
        if (mAdmobInter != null) mAdmobInter.setAdListener(null);
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // A null NetworkInfo, which means no active network, counts as not connected.
        return (info != null && info.isConnected());
    }
}
