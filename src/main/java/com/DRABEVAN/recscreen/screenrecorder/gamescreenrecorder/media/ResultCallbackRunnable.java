/*
 * Carries a ResultCallback and the capture result, possibly null, so notifyResult can deliver
 * onResult on a Handler's thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

final class ResultCallbackRunnable implements Runnable {
    final ResultCallback callback;
    final Object result;

    ResultCallbackRunnable(ResultCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
    }
}
