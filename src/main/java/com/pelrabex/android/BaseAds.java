/*
 * Base for ad formats: holds the Context given at construction and requires subclasses to
 * implement show().
 */
package com.pelrabex.android;

import android.content.Context;

public abstract class BaseAds {
    private Context context;

    public BaseAds(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract boolean show();


}
