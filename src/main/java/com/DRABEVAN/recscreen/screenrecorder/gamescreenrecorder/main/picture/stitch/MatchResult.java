/*
 * An overlap found: a row position in each image and the run length in rows.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.stitch;

/**
* 匹配结果
*/
public class MatchResult {
    public int posA;
    public int posB;
    public int length;
}
