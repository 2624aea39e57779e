/*
 * Holds a final reference to the SplashActivity passed to its constructor.
 */
package com.pelrabex.android;

class SplashActivity$5 {
    final SplashActivity activity;

    SplashActivity$5(final SplashActivity activity) {
        this.activity = activity;
    }
}
