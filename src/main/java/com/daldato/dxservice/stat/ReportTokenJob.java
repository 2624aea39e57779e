/*
 * Decides on a background run whether the owner's token needs reporting, stores that answer in the
 * owner's status field, and calls reportToken only when it is true.
 */
package com.daldato.dxservice.stat;

import android.util.Log;

class ReportTokenJob implements Runnable {
    ReportTokenJob(TokenUtils tokenUtils) {
        owner = tokenUtils;
    }

    @Override
    public void run() {
        if (StatConfig.debug) {
            Log.d("stat.TokenUtils", "enter in reportTokenJob!");
        }
        owner.status = TokenUtils.needsReport(owner, owner.token);
        if (StatConfig.info) {
            Log.i("stat.TokenUtils", "New status: " + owner.status);
        }
        if (owner.status) {
            owner.reportToken();
        }
    }

    final TokenUtils owner;
}
