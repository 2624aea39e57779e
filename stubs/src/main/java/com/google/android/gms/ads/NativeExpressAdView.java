// Stand-in for Google Mobile Ads before 20.0: com.google.android.gms.ads.NativeExpressAdView.
// Written from the app's callers only; it never fills, so it stays an empty frame.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a native express ad is drawn in. Here it stays empty.
 */
public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
