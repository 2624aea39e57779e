// Stand-in for Facebook Audience Network 4.x: com.facebook.ads.NativeAd. Written from the app's
// callers only; it never fills, so it has no text and no images.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A native ad's parts. A load always ends in onError: the texts and images are null.
 */
public class NativeAd extends UnfilledAd {

    public NativeAd(Context context, String placementId) {
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /**
     * Does nothing: there is no ad to click through to.
     */
    public void registerViewForInteraction(View view) {
    }

    /**
     * Does nothing: there is no image to download.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /**
     * An image of a native ad.
     */
    public static class Image {
    }
}
