/*
 * Sends feedback now or stores it for later, then resends the stored records off the main thread.
 * sendOrSaveFeedback saves to FeedbackStore whenever the send call returns false.
 * submitPendingFeedbackAsync posts a PendingFeedbackTask, which calls resendPendingFeedback.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.content.Context;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import java.util.ArrayList;

public class FeedbackUtils {
    public static boolean sendOrSaveFeedback(Context ctx, String name, String version, String content) {
        boolean ret = com.daldato.dxservice.core.a_2.a(ctx, name, version, content, null);
        if(!ret) {
            FeedbackStore.getInstance(ctx).save(name, version, content);
        }
        return ret;
    }

    /**
     * Automatically submit pending feedback.
     */
    public static void submitPendingFeedbackAsync(Context ctx) {
        MainThreadPoster.runInBackground(new PendingFeedbackTask(ctx));
    }

    static void resendPendingFeedback(Context ctx) {
        FeedbackStore store = FeedbackStore.getInstance(ctx);
        ArrayList<FeedbackRecord> records = store.loadAll();
        // Null (a failed read) and an empty table both end here without logging.
        if(records == null || records.size() == 0) {
            return;
        }
        Logger.info("FeedBackUtils", "FeedBack record size:" + records.size());
        try {
            for (FeedbackRecord record : records) {
                // A record is deleted only after its resend returns true, so failed records stay
                // for the next pass. Any exception ends the loop and leaves the remaining records
                // stored.
                if (com.daldato.dxservice.core.a_2.a(ctx, record.appName, record.appVersion, record.message, null)) {
                    store.remove(record.recordId);
                }
            }
        }catch (Exception e) {

        }
    }
}
