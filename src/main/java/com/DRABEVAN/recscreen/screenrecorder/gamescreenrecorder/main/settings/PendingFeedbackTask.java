/*
 * Runnable posted by submitPendingFeedbackAsync; it calls FeedbackUtils.resendPendingFeedback with
 * its stored context.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.content.Context;

/**
 * 自动提交积压意见
 */
final class PendingFeedbackTask implements Runnable {
    final Context context;

    PendingFeedbackTask(Context ctx) {
        context = ctx;
    }

    @Override
    public void run() {
        FeedbackUtils.resendPendingFeedback(context);
    }
}
