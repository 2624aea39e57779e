package com.selleto.android;

/**
 * Told about the app's first launch.
 */
public interface SelletoAppFirstLaunchListener {
}
