/*
 * Runnable posted by CallbackDispatcher that carries a MatchResult to the wrapped callback's
 * onMatched on the handler's thread.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

class NotifyMatchedTask implements Runnable {
    final CallbackDispatcher owner;
    final MatchResult result;

    NotifyMatchedTask(CallbackDispatcher callbackDispatcher, MatchResult matchResult) {
        owner = callbackDispatcher;
        result = matchResult;
    }

    @Override
    public void run() {
        owner.callback.onMatched(result);
    }
}
