package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

class PopBackStackRunnable implements Runnable {
    final MediaPickerActivity activity;

    PopBackStackRunnable(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Exit callback passed from onBackPressed. It pops only when the back stack is not empty.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();// 将fragment出栈
        }
    }
}
