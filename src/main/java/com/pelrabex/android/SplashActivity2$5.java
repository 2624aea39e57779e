package com.pelrabex.android;

/**
 * Holds only the outer activity reference and has no behaviour.
 */
class SplashActivity2$5 {
    final /* synthetic */ SplashActivity2 outer;

    SplashActivity2$5(SplashActivity2 x0) {
        this.outer = x0;
    }
}
