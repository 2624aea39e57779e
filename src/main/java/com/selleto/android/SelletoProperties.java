package com.selleto.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remote ad settings, kept in three SharedPreferences stores: extras, AdMob and FAN. Nothing is
 * fetched here; the stores hold whatever the app wrote into them.
 */
public final class SelletoProperties {
    /**
     * When true, SelletoOptions skips its checks.
     */
    public static boolean bypassMode = false;

    private final SharedPreferences extraPreferences, gadPreferences, fanPreferences;

    private SelletoProperties(Context context) {
        extraPreferences = context.getSharedPreferences("selleto_extras", Context.MODE_PRIVATE);
        gadPreferences = context.getSharedPreferences("selleto_admob", Context.MODE_PRIVATE);
        fanPreferences = context.getSharedPreferences("selleto_fan", Context.MODE_PRIVATE);
    }

    public static SelletoProperties with(Context context) {
        return new SelletoProperties(context);
    }

    public SharedPreferences getExtraPreferences() {
        return extraPreferences;
    }

    public SharedPreferences getGADPreferences() {
        return gadPreferences;
    }

    public SharedPreferences getFANPreferences() {
        return fanPreferences;
    }

    /**
     * Restricted means ads are off. Read from the extras store; not restricted unless set.
     */
    public boolean isRestricted() {
        return extraPreferences.getBoolean("restricted", false);
    }
}
