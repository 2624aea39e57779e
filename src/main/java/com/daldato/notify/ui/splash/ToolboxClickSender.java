/*
 * Posts a click event for a splash item as an in-process local broadcast, so only receivers
 * registered with the same LocalBroadcastManager see it.
 */
package com.daldato.notify.ui.splash;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.daldato.base.common.AppContext;

public final class ToolboxClickSender {
    public static void sendClickBroadcast(String pkg, String tag, String url) {
        // TextUtils.isEmpty treats null and "" alike, so with pkg "a.b" and tag null the extra
        // becomes "splash.a.b", while tag "x" is sent unchanged.
        String sourcePage = TextUtils.isEmpty(tag) ? ("splash." + pkg) : tag;
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppContext.getContext());
        Intent intent = new Intent("com.daldato.action.ACTION_TOOLBOX_HANDLE_CLICK");
        intent.putExtra("pkg", sourcePage);
        // The "tag" extra is always the fixed value "tsplash"; the caller's tag travels in "pkg"
        // instead.
        intent.putExtra("tag", "tsplash");
        intent.putExtra("url", url);
        lbm.sendBroadcast(intent);

    }
}
