/*
 * Passes each RecognizeCallback event to the wrapped callback by posting a NotifyMatchedTask,
 * NotifyNotMatchedTask or NotifyCancelledTask to the main looper, so a RecognizeTask running on
 * any thread delivers its result on the main thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

import android.os.Handler;
import android.os.Looper;

class CallbackDispatcher implements RecognizeCallback {
    Handler handler;
    RecognizeCallback callback;
    final BitmapRecognizer recognizer;

    CallbackDispatcher(BitmapRecognizer bitmapRecognizer,RecognizeCallback recognizeCallback) {
        recognizer = bitmapRecognizer;
        callback = recognizeCallback;
    }

    @Override
    public void onMatched(MatchResult matchResult) {
        ensureHandler();
        handler.post(new NotifyMatchedTask(this, matchResult));
    }

    @Override
    public void onNotMatched() {
        ensureHandler();
        handler.post(new NotifyNotMatchedTask(this));
    }

    @Override
    public void onCancelled() {
        ensureHandler();
        handler.post(new NotifyCancelledTask(this));
    }

    /**
     * Creates the main-thread Handler on first use and checks again inside the lock, so concurrent
     * first calls create only one.
     */
    private void ensureHandler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }
}
