// Stand-in for Facebook Audience Network 4.x: com.facebook.ads.Ad, the ad a listener callback is
// about. Written from the app's callers only; no ad is ever served here.
package com.facebook.ads;

/**
 * An ad, as passed to the listener callbacks.
 */
public interface Ad {
}
