/*
 * One row of the Easy table, filled column by column in loadAll.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

class FeedbackRecord {
    int recordId;
    String appName;
    String appVersion;
    String message;
}
