// Stand-in for Google Mobile Ads before 20.0: com.google.android.gms.ads.NativeExpressAdView.
// Written from the app's callers only; it never fills, so it stays an empty frame.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a native express ad is drawn in. A load always ends in onAdFailedToLoad, so it stays
 * empty.
 */
public class NativeExpressAdView extends FrameLayout {

    private final UnfilledRequest request = new UnfilledRequest();

    public NativeExpressAdView(Context context) {
        super(context);
    }

    /**
     * The id is not used: no ad is ever served.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        request.adListener = adListener;
    }

    public void loadAd() {
        request.send();
    }
}
