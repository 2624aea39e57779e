package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

class PopBackStackRunnable implements Runnable {
    final MediaPickerActivity activity;

    PopBackStackRunnable(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Exit callback passed from onBackPressed. It pops only when f().e() is positive.
        if (activity.f().e() > 0) {
            activity.f().c();// 将fragment出栈
        }
    }
}
