package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter;

import java.util.List;

/**
 * Asked before a grid item is ticked or unticked. currentCheck is the state before the tap and
 * checked the paths ticked so far; false refuses the change.
 */
public interface OnItemCheckListener {
    boolean onSelectionChanged(int pos, boolean currentCheck, List checked);
}
