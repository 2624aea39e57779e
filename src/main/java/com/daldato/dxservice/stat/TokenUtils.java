package com.daldato.dxservice.stat;

import android.text.TextUtils;
import android.util.Log;

/**
 * Holds the stat token and whether it needs reporting (see ReportTokenJob). No stat server is
 * known here, so a report only goes to the log.
 */
public class TokenUtils {
    boolean status;
    String token;

    /**
     * A token is worth reporting once it is set.
     */
    static boolean needsReport(TokenUtils owner, String token) {
        return !TextUtils.isEmpty(token);
    }

    void reportToken() {
        if (StatConfig.info) {
            Log.i("stat.TokenUtils", "report token: " + token);
        }
    }
}
