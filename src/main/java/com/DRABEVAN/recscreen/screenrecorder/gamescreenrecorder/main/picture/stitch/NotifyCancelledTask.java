/*
 * Runnable posted by CallbackDispatcher that calls the wrapped callback's onCancelled on the
 * handler's thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

class NotifyCancelledTask implements Runnable {
    final CallbackDispatcher owner;

    NotifyCancelledTask(CallbackDispatcher callbackDispatcher) {
        owner = callbackDispatcher;
    }

    @Override
    public void run() {
        owner.callback.onCancelled();
    }
}
