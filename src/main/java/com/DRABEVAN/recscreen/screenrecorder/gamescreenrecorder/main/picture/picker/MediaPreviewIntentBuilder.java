/*
 * Collects the preview's path list, starting index and source label into a Bundle and builds an
 * Intent for MediaPreviewActivity, which reads the same three keys. The preview can be started for
 * a result or in a new task.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MediaPreviewIntentBuilder {
    private Intent intent;
    private Bundle extras;
    static final String MEDIA_ITEMS = "mediaItems";
    static final String CURRENT_ITEM = "current_item";

    static final String FROM_SOURCE = "from";

    public MediaPreviewIntentBuilder() {
        intent = new Intent();
        extras = new Bundle();
    }

    public MediaPreviewIntentBuilder setMediaItems(ArrayList<String> mediaItems) {
        extras.putStringArrayList(MEDIA_ITEMS, mediaItems);
        return this;
    }

    public MediaPreviewIntentBuilder setCurrentItem(int currentItem) {
        extras.putInt(CURRENT_ITEM, currentItem);
        return this;
    }

    public MediaPreviewIntentBuilder setFrom(String from) {
        extras.putString(FROM_SOURCE, from);
        return this;
    }


    public Intent buildIntent(Context context) {
        intent.setClass(context, MediaPreviewActivity.class);
        intent.putExtras(extras);
        return intent;
    }

    public void startPreview(Activity activity, int requestCode) {
        activity.startActivityForResult(buildIntent(activity), requestCode);
    }

    /**
     * Uses the fixed request code 666, so the caller's onActivityResult sees requestCode 666 for
     * this preview.
     */
    public void startPreviewForResult(Activity activity) {
        startPreview(activity, 666);
    }

    /**
     * Launch preview in a new task
     * @param context
     */
    public void launchPreview(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity. It uses
        // startActivity, so no result comes back.
        Intent preview = buildIntent(context);
        preview.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(preview);
    }
}
