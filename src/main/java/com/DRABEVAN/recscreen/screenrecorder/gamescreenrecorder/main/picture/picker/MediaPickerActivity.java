/*
 * Hosts the media picker. It reads its options from the launch intent, places a picker fragment
 * built by MediaFragmentFactory, and keeps a folder popup whose list the fragment fills through
 * updateItems. The fragment reports checks, single picks and preview requests back here. A single
 * pick returns at once, while multi-select goes through the toolbar done button and
 * DoneClickListener. Results go back through returnSelected as a "SELECTED_PHOTOS" string list
 * with RESULT_OK. Small listener classes in this package reach into its package-visible fields.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter.DirectoryListAdapter;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter.OnItemCheckListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter.OnItemPickListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.adapter.OnPreviewClickListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment.DirectorySwitcher;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment.MediaFragmentFactory;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment.MediaPickerFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment.MediaPreviewFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.fragment.OnDirectoryLoadListener;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体选择器界面
 */
public class MediaPickerActivity extends BaseActivity implements View.OnClickListener, OnItemCheckListener,
        OnItemPickListener, OnPreviewClickListener, OnDirectoryLoadListener {
    TextView dirNameView;
    ListPopupWindow directoryPopup;
    /**
     * Folder entries shown in the popup. updateItems clears and refills this same list in place,
     * and ItemClickListener reads it by position, so it must not be reassigned.
     */
    List directoryItems = new ArrayList<>();
    private DirectoryListAdapter directoryAdapter;
    private boolean showVideo;
    /**
     * Upper bound on selectable items, overwritten from MAX_COUNT in onCreate. A value of 1 or
     * less hides the done button and leaves only single picks.
     */
    private int maxCount = 9;
    MediaPickerFragment mediaFragment;
    DirectorySwitcher directorySwitcher;
    TextView titleView;
    private TextView doneButton;
    private MediaPreviewFragment pendingFragment;
    private View dirSelectButton;
    /**
     * Static and public, so the row cap is shared by every picker instance; updateDirectoryHeight
     * reads it each time.
     */
    public static int maxDirectoryItems = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a launch intent there are no options to read, so the screen closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }

        showVideo = getIntent().getBooleanExtra(MediaPickerIntentBuilder.SHOW_VIDEO, false);
        maxCount = getIntent().getIntExtra(MediaPickerIntentBuilder.MAX_COUNT, 9);
        setContentView(R.layout.__picker_activity_photo_picker);

        String tag = MediaFragmentFactory.fragmentTag(getIntent().getExtras());
        mediaFragment = (MediaPickerFragment) getSupportFragmentManager().findFragmentByTag(tag);
        // The listeners and directorySwitcher are attached only when a new fragment is created
        // here. If an existing fragment is found, directorySwitcher stays null.
        if (mediaFragment == null) {
            mediaFragment = MediaFragmentFactory.newFragment(getIntent().getExtras());
            mediaFragment.setOnDirectoryLoadListener(this);
            mediaFragment.setOnItemCheckListener(this);
            mediaFragment.setOnItemPickListener(this);
            mediaFragment.setOnPreviewClickListener(this);
            directorySwitcher = mediaFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mediaFragment, tag).commit();
            // executePendingTransactions runs the commit right away instead of later, so the
            // fragment is attached before the adapter and views below are set up.
            getSupportFragmentManager().executePendingTransactions();
        }

        // The adapter gets one pair of count strings for videos and another for images, picked by
        // showVideo.
        directoryAdapter = new DirectoryListAdapter(this, directoryItems, (showVideo ? R.string.__picker_video_one_count : R.string.__picker_image_one_count), (showVideo ? R.string.__picker_video_count : R.string.__picker_image_count));
        initDirectoryView();

        // 初始化toolbar
        initToolbar(showVideo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存fragment状态
        if (outState != null) {
            // Dropping the support library's saved fragment state means a recreated activity does
            // not restore the old fragment. onCreate then finds none by tag and builds and wires a
            // new one.
            outState.remove("android:support:fragments");
        }
    }

    /**
     * 初始化文件夹目录选择视图
     */
    private void initDirectoryView() {
        dirSelectButton = findViewById(R.id.dir_select_btn);
        dirNameView = (TextView) dirSelectButton.findViewById(R.id.file_dir);
        dirNameView.setText((showVideo ? R.string.durec_all_videos : R.string.__picker_all_image));
        // The popup is modal and anchored under the folder button. However it closes,
        // DismissListener hides the cover that onClick shows.
        directoryPopup = new ListPopupWindow(getActivity());
        directoryPopup.setWidth(ListPopupWindow.MATCH_PARENT);
        directoryPopup.setAnchorView(dirSelectButton);
        directoryPopup.setAdapter(directoryAdapter);
        directoryPopup.setModal(true);
        directoryPopup.setBackgroundDrawable(new BitmapDrawable());
        directoryPopup.setDropDownGravity(Gravity.BOTTOM);
        directoryPopup.setOnItemClickListener(new ItemClickListener(this));
        dirSelectButton.setOnClickListener(this);
        directoryPopup.setOnDismissListener(new DismissListener(this));
    }

    /**
     * 设置蒙层显示/隐藏
     *
     * @param show true显示、false隐藏
     */
    public void setCoverVisible(boolean show) {
        findViewById(R.id.__picker_cover).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPageName() {
        return showVideo ? "视频选择页面(单选)" : "图片选择页面";
    }

    @Override
    public void onBackPressed() {
        // When pendingFragment is set and visible, back goes through its exit, and
        // PopBackStackRunnable pops the stack afterwards. Otherwise the default back handling
        // runs.
        if (pendingFragment != null && pendingFragment.isVisible()) {
            pendingFragment.exit(new PopBackStackRunnable(this));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化toolbar
     *  @param showVideo 是否为视频
     */
    private void initToolbar(boolean showVideo) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // 返回按钮
        toolbar.findViewById(R.id.__picker_back).setOnClickListener(new BackClickListener(this));
        titleView = (TextView) toolbar.findViewById(R.id.__picker_title);
        titleView.setText((showVideo ? R.string.durec_all_videos : R.string.__picker_all_image));

        // 完成按钮
        doneButton = (TextView) toolbar.findViewById(R.id.__picker_done);
        // The done button exists only for multi-select. It starts disabled with a count of 0 out
        // of maxCount, and onSelectionChanged enables it and updates the count.
        if (maxCount > 1) {
            doneButton.setOnClickListener(new DoneClickListener(this));
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setEnabled(false);
            doneButton.setText(getString(R.string.__picker_done_with_count, 0, maxCount));
        } else {
            doneButton.setVisibility(View.GONE);
        }
    }

    /* package */void returnSelected(ArrayList photos) {
        // Only sets the result; DoneClickListener and onItemPicked call finish right after.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("SELECTED_PHOTOS", photos);
        setResult(Activity.RESULT_OK, intent);
    }

    public MediaPickerActivity getActivity() {
        return this;
    }

    private void trackCheckbox(boolean currentCheck) {
        // currentCheck is the state before the tap. False means the item is being checked
        // (checkbox_click), and true means it is being unchecked (checkbox_cancel).
        AnalyticsTracker.getInstance().logEvent("image_edit", !currentCheck ? "checkbox_click" : "checkbox_cancel", null);
    }

    public void updateDirectoryHeight() {
        if (directoryAdapter != null) {
            int folderCount = directoryAdapter.getCount();
            // The popup height is capped at maxDirectoryItems rows: 3 folders give 3 row heights,
            // 8 folders give 5.
            int rowCount = (folderCount >= maxDirectoryItems? maxDirectoryItems : folderCount);
            // The height is recomputed each time the popup opens or the folder list changes.
            if (directoryPopup != null) {
                directoryPopup.setHeight(rowCount * getResources().getDimensionPixelOffset(R.dimen.__picker_item_directory_height));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The folder button toggles the popup: a second tap closes it, and opening is skipped
        // while the activity is finishing. The cover is shown only on opening.
        if (view == dirSelectButton) {
            if (directoryPopup.isShowing()) { // 已展开
                directoryPopup.dismiss();
            } else if (getActivity() != null && !getActivity().isFinishing()) {
                updateDirectoryHeight();
                setCoverVisible(true);
                directoryPopup.show();
            }

            // 统计信息
            if (showVideo) {
                AnalyticsTracker.getInstance().logEvent("trim_details", "folder_click",null);
            } else {
                AnalyticsTracker.getInstance().logEvent("image_edit", "folder_click", null);
            }
        }
    }

    @Override
    public void updateItems(List items) {
        // Called through OnDirectoryLoadListener, which onCreate registers on a newly built
        // fragment. The list is refilled in place, then the adapter is notified and the popup
        // height is recomputed for the new count.
        directoryItems.clear();
        directoryItems.addAll(items);
        directoryAdapter.notifyDataSetChanged();  // 更新数据
        updateDirectoryHeight();
    }

    @Override
    public boolean onSelectionChanged(int pos, boolean currentCheck, List checked) {
        // Returns whether the tap is accepted; the count label changes only when it is.
        boolean valid = false;
        int size = checked.size();
        trackCheckbox(currentCheck);

        // 更新完成按钮状态
        int selectedCount = size + (currentCheck ? -1 : 1);//选中数量+本次点击对选中数量的影响
        doneButton.setEnabled(selectedCount > 1);
        // With maxCount 9 and 9 checked, a tenth check gives 10. A toast shows, the label keeps
        // its old count, and false is returned to reject the tap.
        if (selectedCount > maxCount) {//已经选中的数量+新选中的数量
            Toast.makeText(getActivity(), getString(R.string.__picker_over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
        } else {
            doneButton.setText(getString(R.string.__picker_done_with_count, selectedCount, maxCount));
            valid = true;
        }
        return valid;
    }

    @Override
    public boolean onItemPicked(int item, MediaItem mediaItem) {
        ArrayList photos = new ArrayList<>();
        if (!TextUtils.isEmpty(mediaItem.getPath())) {
            photos.add(mediaItem.getPath());
        }
        returnSelected(photos);
        finish();

        if(showVideo) {
            AnalyticsTracker.getInstance().logEvent("trim_details", "video_select",null);
        } else {
            AnalyticsTracker.getInstance().logEvent("image_edit", "image_click", null);
        }
        return true;
    }

    /**
     * Copies the adapter's media paths into an ArrayList so the cast below holds, then starts the
     * preview at the tapped index through startPreviewForResult.
     */
    @Override
    public void onPreviewRequested(View v, int current) {
        //noinspection unchecked
        List<String> mediaItems = new ArrayList();

        //noinspection unchecked
        mediaItems.addAll(mediaFragment.getAdapter().getMediaPaths());

        //noinspection unchecked
        MediaPreview.newBuilder()
                .setMediaItems((ArrayList<String>) mediaItems)
                .setCurrentItem(current)
                .startPreviewForResult(getActivity());
    }
}
