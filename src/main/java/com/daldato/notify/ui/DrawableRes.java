/*
 * Collects the drawable ids of the notification UI as public int constants. Each constant is named
 * after the drawable whose id it holds, so callers can reach every one through this single public
 * class. No code here loads or draws anything, so adding an entry is one line that copies another
 * id.
 */
package com.daldato.notify.ui;

/**
 * Drawable resource ids used by the notification UI.
 */
public final class DrawableRes {
    /**
     * The right-hand name must be an existing drawable or the class fails to compile, while the
     * left-hand name is free and only callers depend on it.
     */
    public static final int download_progress_item = R.drawable.download_progress_item;
    public static final int notify_progress = R.drawable.notify_progress;
    public static final int notify_notifycationbar_download_icon = R.drawable.notify_notifycationbar_download_icon;
    public static final int notify_notifycationbar_tips_icon = R.drawable.notify_notifycationbar_tips_icon;
    public static final int notify_dialog_close_press = R.drawable.notify_dialog_close_press;
    public static final int notify_dialog_close_normal = R.drawable.notify_dialog_close_normal;
    /**
     * The selector and its normal and pressed parts are five separate ids, so pointing one
     * constant elsewhere leaves the other four unchanged.
     */
    public static final int notify_dialog_okbtn_selector = R.drawable.notify_dialog_okbtn_selector;
    public static final int notify_dialog_okbtn_press_bg = R.drawable.notify_dialog_okbtn_press_bg;
    public static final int notify_dialog_okbtn_normal_bg = R.drawable.notify_dialog_okbtn_normal_bg;
    public static final int notify_dialog_okbtn_press = R.drawable.notify_dialog_okbtn_press;
    public static final int notify_dialog_okbtn_normal = R.drawable.notify_dialog_okbtn_normal;
    public static final int notify_dialog_simple_closebtn_normal = R.drawable.notify_dialog_simple_closebtn_normal;
    public static final int notify_dialog_simple_closebtn_press = R.drawable.notify_dialog_simple_closebtn_press;
    public static final int notify_simple_closebtn_selector = R.drawable.notify_simple_closebtn_selector;
    public static final int notify_dialog_simple_sharelist = R.drawable.notify_dialog_simple_sharelist;
    public static final int notify_splash_ok_bg = R.drawable.notify_splash_ok_bg;
    public static final int notify_splash_skip_bg = R.drawable.notify_splash_skip_bg;
    public static final int splashad_button_normal = R.drawable.splashad_button_normal;
    public static final int splashad_button_pressed = R.drawable.splashad_button_pressed;
}
