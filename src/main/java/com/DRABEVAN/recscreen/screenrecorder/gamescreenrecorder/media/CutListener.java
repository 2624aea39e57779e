package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

/**
 * 视频裁剪的回调监听器
 */
public interface CutListener {
    /**
     * 开始裁剪
     */
    void onStart();

    /**
     * 裁剪进度
     *
     * @param progress 当前裁剪的进度值
     */
    void onProgress(int progress);

    /**
     * 裁剪完毕
     *
     * @param outPath 裁剪后的视频文件路径
     */
    void onFinish(String outPath);

    /**
     * 裁剪任务被取消
     */
    void onCancel();

    /**
     * 释放资源
     */
    void onRelease();
}
