// Stand-in for Facebook Audience Network 4.x: com.facebook.ads.AdError, the reason passed to
// onError. Written from the app's callers only.
package com.facebook.ads;

/**
 * Why an ad could not be loaded.
 */
public class AdError {
}
