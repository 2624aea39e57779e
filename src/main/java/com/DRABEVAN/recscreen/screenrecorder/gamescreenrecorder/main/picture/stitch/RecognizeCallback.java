/*
 * RecognizeTask reports exactly one of these per run unless it throws.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

/**
* 识别结果回调
*/
public interface RecognizeCallback {
 void onMatched(MatchResult result);

 void onNotMatched();

 void onCancelled();
}
