/*
 * Keeps a reference to the SplashActivity2 it was built with, with no behaviour.
 */
package com.pelrabex.android;

class SplashActivity2$6 {
    final SplashActivity2 activity;

    SplashActivity2$6(SplashActivity2 activity) {
        this.activity = activity;
    }
}
