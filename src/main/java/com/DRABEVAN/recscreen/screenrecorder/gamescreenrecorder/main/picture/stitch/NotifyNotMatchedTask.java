/*
 * Runnable posted by CallbackDispatcher that calls the wrapped callback's onNotMatched on the
 * handler's thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

class NotifyNotMatchedTask implements Runnable {
    final CallbackDispatcher owner;

    NotifyNotMatchedTask(CallbackDispatcher callbackDispatcher) {
        owner = callbackDispatcher;
    }

    @Override
    public void run() {
        owner.callback.onNotMatched();
    }
}
