/*
 * Shows the videos found under the record and edit paths as a filterable list, headed by tab
 * counts and the free and total space of the save location. Loading runs in stages: loadData
 * starts a background path scan, PicturePicker loads the folders, a worker thread builds allVideos
 * and the tabs, and applyFilter copies matching items into videos, sorts them and adds the header
 * before the adapter is refreshed. allVideos holds every parsed video, while videos holds what the
 * adapter shows, with the header at index 0. Local broadcasts then add or remove single videos.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.FileMover;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.SaveConfig;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaFolder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DuEmptyView;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.FontTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VideoListFragment extends BaseFragment {
    /**
     * Log tag, also used by VideoEventReceiver.
     */
    static final String TAG = VideoListFragment.class.getSimpleName();

    /**
     * Kept across onCreateView calls, so the views are set up and the load is started only once
     * per fragment instance.
     */
    private View rootView;
    private View loadingView;
    private FontTextView spaceText;
    private DuEmptyView emptyView;

    /**
     * These four are package-visible so the task, adapter and callback classes in this package can
     * drive the list directly.
     */
    RecyclerView recyclerView;
    LayoutInflater inflater;
    VideoListAdapter adapter;
    RenameDialog renameDialog;

    /** 本地所有的视频 */
    ArrayList allVideos = new ArrayList<>();
    /** 当前显示的所有视频 */
    ArrayList videos = new ArrayList<>();
    /**
     * Always three FilterTab entries (ALL, ORIGIN, EDIT) after buildFilterTabs, which runs again
     * whenever allVideos changes.
     */
    ArrayList filterTabs = new ArrayList<>();
    /**
     * Set by applyFilter; AddVideoUiTask also reads it to decide whether a newly added video
     * becomes visible.
     */
    VideoFilter filter = VideoFilter.ALL;
    /**
     * Set once loadVideos starts the build thread; it keeps loadVideos from starting a second
     * build, and VideoEventReceiver ignores broadcasts until it is true.
     */
    boolean loadStarted;

    /**
     * Registered in onCreate and unregistered in onDestroy with the same instance.
     */
    private BroadcastReceiver videoReceiver = new VideoEventReceiver(this);

    public VideoListFragment() {
        super();
    }

    @Override public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.durec_local_video_fragment, null);
            initViews();
            loadData();
        }

        // A reused view may still be attached to an earlier container, and Android refuses to add
        // a view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Caches the inflater that VideoListAdapter uses and the views that setLoadState and
     * updateStorageInfo touch; it must run before loadData, which calls both.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        loadingView = rootView.findViewById(R.id.durec_local_video_loading_view);
        recyclerView =
            (RecyclerView) rootView.findViewById(R.id.durec_local_video_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spaceText = (FontTextView) rootView.findViewById(R.id.durec_local_space);
    }

    /**
     * Shows the loading view, starts the background path scan, and fills the storage text right
     * away, before any video is known.
     */
    private void loadData() {
        setLoadState(LoadState.LOADING);
        MainThreadPoster.runInBackground(new LoadVideosTask(this));
        updateStorageInfo();
    }

    /**
     * Called from LoadVideosTask; passes the paths to PickVideosTask through runOnMainThread,
     * where the folder load starts.
     */
    void loadPickedVideos(ArrayList pickedPaths) {
        MainThreadPoster.runOnMainThread(new PickVideosTask(this, pickedPaths));
    }

    /**
     * Starts the list build at most once; a later call is ignored even with other folders, because
     * loadStarted is already true.
     */
    void loadVideos(List folders) {
        if (!loadStarted) {
            Thread thread = new Thread(new AddVideosTask(this, folders));
            thread.start();
            loadStarted = true;
        }
    }

    /**
     * Runs on the AddVideosTask thread. It clears allVideos and refills it with one VideoItem per
     * parsable file across all folders, passing each folder's name so createVideoItem can pick a
     * category; null folders leave allVideos untouched.
     */
    void addVideos(List folders) {
        if (folders != null) {
            allVideos.clear();
            Iterator<MediaFolder> folderIterator = folders.iterator();

            while (folderIterator.hasNext()) {
                MediaFolder folder = folderIterator.next();
                Iterator<MediaItem> itemIterator = folder.getItems().iterator();

                while (itemIterator.hasNext()) {
                    MediaItem mediaItem = itemIterator.next();
                    VideoItem item =
                        createVideoItem(mediaItem.getPath(), folder.getName());

                    // Files that FileMover cannot parse give null and are skipped.
                    if (item != null) {
                        allVideos.add(item);
                    }
                }
            }
        }
    }

    /**
     * Parses the file through FileMover and copies its name, size, duration, time and date into a
     * new VideoItem, or returns null when parsing fails. createTime and modifyTime both get the
     * same parsed time.
     */
    VideoItem createVideoItem(String videoPath, String folderName) {
        File videoFile = new File(videoPath);
        LocalVideo localVideo = FileMover.parseVideo(videoFile);
        VideoItem vi = null;

        if (localVideo != null) {
            vi = new VideoItem(this);
            vi.path = videoPath;
            vi.name = localVideo.getName();
            vi.size = localVideo.getSize();
            vi.duration = localVideo.getDuration();
            vi.createTime = localVideo.getTime();
            vi.modifyTime = localVideo.getTime();
            vi.date = localVideo.getDate();
            // Without a folder name, as on the single-video path from AddVideoTask, the name of
            // the file's parent directory is used, or an empty string when the path has no parent.
            String folder = folderName;

            if (TextUtils.isEmpty(folderName)) {
                if (videoFile.getParentFile() == null) {
                    folder = "";
                } else {
                    folder = videoFile.getParentFile().getName();
                }
            }

            // The category is set only for folders named exactly recordmaster or VideoEdit; e.g.
            // folder "VideoEdit" becomes "/VideoEdit" and gets EDIT, while any other folder leaves
            // category untouched here.
            if (TextUtils.equals(File.separator + folder, "/recordmaster")) {
                vi.category = VideoFilter.ORIGIN;
            } else if (TextUtils.equals(File.separator + folder, "/VideoEdit")) {
                vi.category = VideoFilter.EDIT;
            }
        }

        return vi;
    }

    /**
     * Videos with neither ORIGIN nor EDIT count toward ALL alone, as the ALL filter lists them.
     */
    final void buildFilterTabs() {
        filterTabs.clear();
        // One pass counts ORIGIN and EDIT items; e.g. 2 ORIGIN, 1 EDIT and 1 uncategorised item
        // give tabs ALL 4, ORIGIN 2, EDIT 1.
        int originCount = 0;
        int editCount = 0;

        for (VideoItem vi : (ArrayList<VideoItem>) allVideos) {
            if (vi.category == VideoFilter.ORIGIN) {
                originCount++;
            } else if (vi.category == VideoFilter.EDIT) {
                editCount++;
            }
        }

        FilterTab allTab = new FilterTab(this);
        allTab.type = VideoFilter.ALL;
        allTab.count = allVideos.size();
        // The indices run 1, 2, 3 in the order the tabs are added.
        allTab.index = 1;
        filterTabs.add(allTab);
        FilterTab recordTab = new FilterTab(this);
        recordTab.type = VideoFilter.ORIGIN;
        recordTab.count = originCount;
        recordTab.index = 2;
        filterTabs.add(recordTab);
        FilterTab editTab = new FilterTab(this);
        editTab.type = VideoFilter.EDIT;
        editTab.count = editCount;
        editTab.index = 3;
        filterTabs.add(editTab);
    }

    /** Inserts the placeholder item shown as the list header. */
    final void addHeaderItem() {
        videos.add(0, new VideoItem(this));
    }

    /**
     * Rebuilds videos from allVideos for the given filter: ALL takes every item, and any other
     * filter takes only the items whose category matches. The result is sorted newest first, gets
     * the header at index 0, and then refreshAdapter posts the adapter update.
     */
    void applyFilter(VideoFilter type) {
        videos.clear();
        filter = type;
        Iterator<VideoItem> itr = allVideos.iterator();

        // The outer loop body ends in return, so it runs exactly once.
        while (true) {
            while (itr.hasNext()) {
                VideoItem vi = itr.next();
                if (type == VideoFilter.ALL) {
                    videos.add(vi);
                } else if (vi.category == type) {
                    videos.add(vi);
                }
            }

            // Sorting comes before the header is inserted, so the placeholder is never compared by
            // date and stays at index 0.
            Collections.sort(videos, new DateComparator(this));
            addHeaderItem();
            refreshAdapter();
            return;
        }
    }

    /**
     * LOADING shows only the loading view, NORMAL only the list, EMPTY only the empty view, and
     * HALF_EMPTY shows the list with its header together with the empty view.
     */
    void setLoadState(LoadState state) {
        loadingView.setVisibility(state == LoadState.LOADING? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(
            (state == LoadState.NORMAL) || (state == LoadState.HALF_EMPTY) ? View.VISIBLE : View.GONE);
        setEmptyVisible((state == LoadState.EMPTY) || (state == LoadState.HALF_EMPTY));
    }

    /**
     * The empty view sits in a ViewStub and is inflated on its first show, and the inflated view
     * is already visible, so only later shows need setVisibility. Hiding it before it was ever
     * inflated does nothing.
     */
    private void setEmptyVisible(boolean visible) {
        if (visible) {
            if (emptyView == null) {
                ViewStub stub = (ViewStub)rootView.findViewById(R.id.durec_local_video_empty_view);
                emptyView = (DuEmptyView)stub.inflate();
                emptyView.setIcon(R.drawable.durec_no_video_icon);
                emptyView.setMessage(R.string.durec_local_video_empty_prompt);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * applyFilter can run on the AddVideosTask thread, so the adapter work is handed to
     * RefreshAdapterTask through runOnMainThread instead of being done here.
     */
    private void refreshAdapter() {
        MainThreadPoster.runOnMainThread(new RefreshAdapterTask(this));
    }

    /**
     * Called from VideoEventReceiver. Drops the first allVideos entry with the given path,
     * recounts the tabs, removes the matching visible row with a removal notice, and refreshes the
     * header and the storage text.
     */
    void removeVideo(String videoPath) {
        Iterator<VideoItem> itr = allVideos.iterator();
        VideoItem deleted;

        // The loop leaves deleted null when no path matches, so an unknown path leaves allVideos
        // unchanged.
        do {
            if (!itr.hasNext()) {
                deleted = null;
                break;
            }

            deleted = itr.next();
        } while (!TextUtils.equals(videoPath, deleted.path));

        if (deleted != null) {
            allVideos.remove(deleted);
        }

        buildFilterTabs();
        int count = videos.size();
        int removeIndex = -1;

        for (int i = 0; i < count; ++i) {
            VideoItem vi = (VideoItem) videos.get(i);
            if (TextUtils.equals(videoPath, vi.path)) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex != -1) {
            videos.remove(removeIndex);
            adapter.notifyItemRemoved(removeIndex);
        }
        // The header's tab counts change even when the removed video was not visible.
        adapter.notifyItemChanged(0);

        // Only the header is left, so the list and the empty view are both shown, as
        // RefreshAdapterTask does for the same size.
        if (videos.size() == 1) {
            setLoadState(LoadState.HALF_EMPTY);
        }

        updateStorageInfo();
    }

    /**
     * Reuses one dialog for every rename, resetting its name field and giving it a new
     * RenameCallback bound to this video.
     */
    void showRenameDialog(VideoItem video) {
        if (renameDialog == null) {
            renameDialog = new RenameDialog(getActivity());
        }

        renameDialog.setVideoName(video.name);
        renameDialog.setOnRenameListener(new RenameCallback(this, video));
        renameDialog.show();
    }

    /**
     * Returns 0 when the name is unchanged or the rename worked, 2 when a visible video already
     * has the target path, and 1 when the move fails or the source is not in the visible list. The
     * target keeps the parent folder and always ends in .mp4; e.g. /a/b/old.mp4 renamed to clip
     * becomes /a/b/clip.mp4.
     */
    public synchronized int renameVideo(String videoPath, String name) {
        Logger.debug(TAG, "renameVideo " + videoPath + " to " + name);
        File video = new File(videoPath);
        // Renaming to the current file name counts as success with no file operation; e.g. old.mp4
        // renamed to old returns 0.
        if (TextUtils.equals(video.getName(), name + ".mp4")) {
            return 0;
        } else {
            String dstPath = video.getParent() + File.separator + name + ".mp4";
            // The target is checked against the paths in the visible list.
            if (containsVideo(dstPath)) {
                return 2;
            } else {
                if (FileMover.move(videoPath, dstPath)) {
                    // The visible item is updated in place, with its new name and path, and its
                    // row is redrawn.
                    int index = indexOfVideo(videoPath);
                    if (index != -1) {
                        VideoItem item = (VideoItem) videos.get(index);
                        if (item != null) {
                            item.name = name;
                            item.path = dstPath;
                            adapter.notifyItemChanged(index);
                            return 0;
                        }
                    }
                }

                return 1;
            }
        }
    }

    /**
     * Linear scan of the visible list by exact path; gives -1 when no item matches.
     */
    private int indexOfVideo(String videoPath) {
        for (int i = 0; i < videos.size(); ++i) {
            VideoItem item = (VideoItem) videos.get(i);
            if (TextUtils.equals(item.path, videoPath)) {
                return i;
            }
        }

        return - 1;
    }

    /**
     * True when any visible item's path equals the given path exactly; an empty or null list gives
     * false.
     */
    private boolean containsVideo(String path) {
        if ((videos == null) || (videos.size() == 0)) {
            return false;
        }

        Iterator<VideoItem> itr = videos.iterator();

        VideoItem item;
        do {
            if (!itr.hasNext()) {
                return false;
            }

            item = itr.next();
        } while (!path.equals(item.path));

        return true;
    }

    /**
     * Reads the free and total bytes of the save location and shows both in GiB with two decimals;
     * e.g. 16106127360 free bytes divided by 1024 three times gives 15.00. It sets text, so
     * spaceText must already exist, which initViews ensures.
     */
    final void updateStorageInfo() {
        File root = new File(SaveConfig.getSavePath());
        double freeSpace = root.getFreeSpace();
        double totalSpace = root.getTotalSpace();
        double freeGB = freeSpace / 1024 / 1024 / 1024;
        double totalGB = totalSpace / 1024 / 1024 / 1024;
        Logger.debug(TAG, "free space:" + freeGB + ",total space:" + totalGB);
        DecimalFormat df = new DecimalFormat("0.00");
        spaceText.setText(getString(R.string.durec_store_space, new Object[]{df.format(freeGB), df.format(totalGB)}));
    }

    /**
     * Registers for the three local broadcast actions before any view exists; the receiver itself
     * ignores them until loading has started.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.VIDEO_CREATED");
        filter.addAction("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.DELETE_VIDEO");
        filter.addAction("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.SAVE_LOCATION_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(videoReceiver, filter);
    }

    /**
     * Does nothing until the adapter and views exist, that is until the list has been shown once;
     * otherwise it starts a thread in which AddVideoTask parses the new file.
     */
    void addVideo(String videoPath) {
        if ((adapter != null) && (recyclerView != null) && (loadingView != null) && (spaceText != null)) {
            Thread thread = new Thread(new AddVideoTask(this, videoPath));
            thread.start();
        }
    }

    @Override public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(videoReceiver);
        super.onDestroy();
    }

    @Override public String getPageName() {
        return "本地视屏页面";
    }

    /**
     * Analytics helpers: each one logs a single event under the local_details category, with a
     * null value except for trim_enter.
     */
    final void trackVideoClick() {
        AnalyticsTracker.getInstance().logEvent("local_details", "video_click", null);
    }

    final void trackShare() {
        AnalyticsTracker.getInstance().logEvent("local_details", "share", null);
    }

    final void trackDelete() {
        AnalyticsTracker.getInstance().logEvent("local_details", "local_delete", null);
    }

    final void trackRename() {
        AnalyticsTracker.getInstance().logEvent("local_details", "rename", null);
    }

    final void trackRenameConfirm() {
        AnalyticsTracker.getInstance().logEvent("local_details", "rename_confirm", null);
    }

    final void trackTrimEnter() {
        AnalyticsTracker.getInstance().logEvent("local_details", "trim_enter", "local");
    }

    /**
     * Logs a caller-given action name under the same category.
     */
    void trackAction(String action) {
        AnalyticsTracker.getInstance().logEvent("local_details", action, null);
    }
}
