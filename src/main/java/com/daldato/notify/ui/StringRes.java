/*
 * Exposes the string resources of the notification UI as public int constants, each named after
 * the string whose id it copies. The constants hold ids, not text, so callers still resolve them
 * through a Context.
 */
package com.daldato.notify.ui;

/**
 * String resources used by the notification UI.
 */
public final class StringRes {
    public static final int splash_skip = R.string.splash_skip;
    public static final int download_complete = R.string.download_complete;
    public static final int download_failed = R.string.download_failed;
    public static final int dialog_ok = R.string.dialog_ok;
    public static final int notify_system_share_title = R.string.notify_system_share_title;
    public static final int splash_timer_tips = R.string.splash_timer_tips;
    public static final int splash_ok = R.string.splash_ok;
}
