// Stand-in for Facebook Audience Network 4.x: com.facebook.ads.AdChoicesView, the AdChoices badge
// of a native ad. Written from the app's callers only; it is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The AdChoices badge. Here an empty view.
 */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
