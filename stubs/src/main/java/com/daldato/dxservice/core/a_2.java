// Stand-in for the daldato feedback upload (com.daldato.dxservice.core.a_2). Written from the
// app's callers only (FeedbackUtils). There is no server here, so nothing is ever sent.
package com.daldato.dxservice.core;

import android.content.Context;

/**
 * Feedback upload.
 */
public class a_2 {

    /**
     * Would send one feedback message. The callers only pass null as the last argument.
     *
     * @return false: not sent, so the caller keeps the feedback in its own store
     */
    public static boolean a(Context context, String appName, String appVersion, String message, Object extra) {
        return false;
    }
}
