/*
 * Collects the view ids the notification UI looks up, as public int constants named after the ids
 * they copy. Code that finds views in the notification, dialog and splash layouts can then refer
 * to them through this one class.
 */
package com.daldato.notify.ui;

/**
 * View id resources used by the notification UI.
 */
public final class IdRes {
    public static final int splash_progress = R.id.splash_progress;
    /**
     * LayoutRes has a constant with the same name, but it reads a layout rather than a view id, so
     * the two must not be swapped.
     */
    public static final int notify_share_btn_layout = R.id.notify_share_btn_layout;
    public static final int push_image = R.id.push_image;
    public static final int share_list = R.id.share_list;
    public static final int notify_notifycationbar_download_progress_tips = R.id.notify_notifycationbar_download_progress_tips;
    public static final int notify_notifycationbar_download_progressbar = R.id.notify_notifycationbar_download_progressbar;
    public static final int notify_notifycationbar_download_progress_title = R.id.notify_notifycationbar_download_progress_title;
    /**
     * Each right-hand reference must name an id declared in some layout, or this line does not
     * compile.
     */
    public static final int btn_close = R.id.btn_close;
    public static final int btn_splash_timer = R.id.btn_splash_timer;
    public static final int btn_ok = R.id.btn_ok;
    public static final int button_layer = R.id.button_layer;
    public static final int btn_splash_skip = R.id.btn_splash_skip;
    public static final int notify_notifycationbar_tips_title = R.id.notify_notifycationbar_tips_title;
    public static final int notify_notifycationbar_tips_content = R.id.notify_notifycationbar_tips_content;
    public static final int btn_splash_ok = R.id.btn_splash_ok;
}
