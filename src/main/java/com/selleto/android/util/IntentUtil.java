package com.selleto.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtil {

    /**
     * Opens a store link in the Play Store app, or in a browser when there is none. Nothing
     * happens when neither is installed.
     */
    public static void openStore(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(new Intent(intent).setPackage("com.android.vending"));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
