/*
 * Exposes the layout resources of the notification UI as public int constants, one per layout.
 * Each constant is named after the layout whose id it copies.
 */
package com.daldato.notify.ui;

/**
 * Layout resources used by the notification UI.
 */
public final class LayoutRes {
    public static final int notify_notifycationbar_download_progress_layout = R.layout.notify_notifycationbar_download_progress_layout;
    public static final int notify_notifycationbar_tips_layout = R.layout.notify_notifycationbar_tips_layout;
    public static final int notify_push_simple = R.layout.notify_push_simple;
    public static final int notify_share_btn_layout = R.layout.notify_share_btn_layout;
    public static final int notify_push_splash = R.layout.notify_push_splash;
}
