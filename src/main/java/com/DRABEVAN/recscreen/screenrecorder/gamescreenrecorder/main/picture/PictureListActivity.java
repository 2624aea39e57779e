/*
 * Shows the locally stored screenshots and edited pictures in a three-column grid below a header
 * row, and lets the user share, delete or stitch a selection. Loading runs as a chain.
 * loadPictures collects directories in the background, then loadPaths and FolderPickRunnable load
 * the folders. applyItems then rebuilds allItems, the title counts, filteredItems and the
 * selection before ListUpdateRunnable refreshes the adapter. The lists and the selection are
 * shared through package fields with the helper classes and the adapter. initViews must run before
 * any load, because setLoadState uses the views it finds.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaFolder;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.model.MediaItem;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.DuEmptyView;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.FileUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PictureListActivity extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and kept, so the fragment reuses it whenever its view is recreated.
     */
    private View rootView;
    private View loadingView;
    /**
     * Inflated from a ViewStub the first time an empty state is shown, and null until then.
     */
    private DuEmptyView emptyView;
    RecyclerView recyclerView;
    /**
     * Cell size in pixels, computed by initDimens from the screen width.
     */
    int itemWidth;
    int itemHeight;
    private int itemMargin;
    /**
     * Set in initViews; PictureListPage inflates both of its row layouts with it.
     */
    LayoutInflater inflater;
    /**
     * Null until the first ListUpdateRunnable run creates and attaches it.
     */
    PictureListPage adapter;

    /**
     * Holds every loaded picture as a PictureItem. buildItems refills it and deleteSelected
     * removes from it, while buildTitles, filterByType and dropMissingSelections read it.
     */
    private ArrayList allItems = new ArrayList();
    /**
     * What the grid shows: a blank header item at index 0, then the pictures of currentType,
     * newest first. PictureListPage reads it by position, so its size includes the header.
     */
    ArrayList<PictureItem> filteredItems = new ArrayList<>();
    /**
     * Picked pictures, matched to loaded items by id rather than by identity. share,
     * deleteSelected and stitch lock on this object.
     */
    final ArrayList selectedItems = new ArrayList();
    /**
     * Three counters for ALL, ORIGIN and EDIT, rebuilt by buildTitles.
     */
    ArrayList<TitleCountEntry> titleItems = new ArrayList<>();
    /**
     * Kept across reloads so a refresh shows the same type; it also picks the empty-state message.
     */
    PictureListType currentType = PictureListType.ALL;

    TextView shareView;
    TextView deleteView;
    TextView stitchView;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver clearReceiver = new ClearBtnReceiver(this);

    @Override
    public String getPageName() {
        return "本地截图页面";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and the data are built only on the first call. Later calls return the same
        // rootView, so a recreated view does not trigger a reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.durec_picture_list, null);
            initViews();
            loadPictures();
        }
        // A View can have only one parent, so the cached root is detached from its previous
        // container before it is returned; adding it again while still attached would throw.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        shareView = (TextView) rootView.findViewById(R.id.durec_picture_list_share);
        shareView.setOnClickListener(this);
        deleteView = (TextView) rootView.findViewById(R.id.durec_picture_list_delete);
        deleteView.setOnClickListener(this);
        stitchView = (TextView) rootView.findViewById(R.id.durec_picture_list_stitch);
        stitchView.setOnClickListener(this);
        // Sets the initial button states. This posts ButtonStateRunnable, which reads the three
        // buttons assigned just above.
        updateButtons();

        loadingView = rootView.findViewById(R.id.durec_loading_vew);
        // Must run before the decoration is created, because the decoration takes itemMargin.
        initDimens();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.durec_picture_list_recycle_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The lookup decides how many of the 3 columns each position covers.
        layoutManager.setSpanSizeLookup(new GridSpanLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, notifyDataSetChanged redraws the grid without change animations.
        recyclerView.setItemAnimator(null);
        // The span count of 3 matches the layout manager, and the decoration derives its insets
        // from it.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, itemMargin, 3));
    }

    @Override
    public void onClick(View view) {
        // Share and delete need at least one picked picture and stitch needs at least two;
        // otherwise only a hint toast is shown.
        if (view == shareView) {
            if (selectedItems.size() > 0) {
                share();
            } else {
                Toast.makeText(getContext(), getString(R.string.durec_picture_share_enable), Toast.LENGTH_SHORT).show();
            }
        } else if (view == deleteView) {
            if (selectedItems.size() > 0) {
                delete();
            } else {
                Toast.makeText(getContext(), getString(R.string.durec_picture_share_enable), Toast.LENGTH_SHORT).show();
            }
        } else if (view == stitchView) {
            if (selectedItems.size() > 1) {
                stitch();
            } else {
                Toast.makeText(getContext(), getString(R.string.durec_picture_stitch_enable), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void share() {
        ArrayList paths = new ArrayList();
        // Copies the paths under the selection lock, skipping files deleted since they were
        // picked.
        synchronized (selectedItems) {
            for (PictureItem item : (ArrayList<PictureItem>) selectedItems) {
                if (FileUtils.exists(item.getPath())) {
                    paths.add(item.getPath());
                }
            }
        }
        if (paths.size() > 0) {
            // On success, ResetCallback clears the selection.
            MediaActions.shareImages(getContext(), paths, new ResetCallback(this));
        } else {
            Toast.makeText(getContext(), getString(R.string.durec_picture_not_found), Toast.LENGTH_SHORT).show();
            // Nothing is left on disk, so the lists are reloaded from storage and the selection is
            // dropped.
            resetList();
        }
        // Logged whether or not anything was shared.
        logShare();
    }

    private void delete() {
        // The actual removal waits for confirmation in DeleteConfirmListener, but the event below
        // is logged as soon as the dialog opens.
        MediaActions.showDeleteDialog(getActivity(), new DeleteConfirmListener(this));
        logDelete();
    }

    /**
     * Example: with 3 pictures picked and 1 already gone from disk, two paths reach
     * DeleteRunnable, while all 3 pictures leave allItems.
     */
    final void deleteSelected() {
        ArrayList paths = new ArrayList();
        synchronized (selectedItems) {
            for (PictureItem item : (ArrayList<PictureItem>) selectedItems) {
                if (FileUtils.exists(item.getPath())) {
                    paths.add(item.getPath());
                }
            }
        }
        // The selected pictures leave the lists and the selection is emptied, whether or not any
        // file remains.
        allItems.removeAll(selectedItems);
        selectedItems.clear();
        if (paths.size() > 0) {
            // Null folders make buildItems keep allItems, so the refresh shows the remaining
            // pictures without reading storage again. File deletion then runs in the background.
            applyItems(null);
            MainThreadPoster.runInBackground(new DeleteRunnable(this, paths));
        } else {
            Toast.makeText(getContext(), getString(R.string.durec_picture_not_found), Toast.LENGTH_SHORT).show();
            resetList();
        }
    }

    private void stitch() {
        ArrayList paths = new ArrayList();
        // Only the first 10 picks are used. With 12 selected, indices 0 to 9 are checked, and any
        // missing files among them are dropped, so fewer than 10 paths may go on.
        int maxCount = (selectedItems.size() < 10) ? selectedItems.size() : 10;
        synchronized (selectedItems) {
            for (int i = 0; i < maxCount; i++) {
                PictureItem item = (PictureItem) selectedItems.get(i);
                if (FileUtils.exists(item.getPath())) {
                    paths.add(item.getPath());
                }
            }
        }
        if (paths.size() > 0) {
            // Opens the composition screen with the paths and the source tag pictureList.
            PictureCompositionActivity.start(getContext(), paths, "pictureList");
        } else {
            Toast.makeText(getContext(), getString(R.string.durec_picture_not_found), Toast.LENGTH_SHORT).show();
            resetList();
        }
        logStitch();
    }

    /**
     * Drops all four lists, including the selection, and starts a full load from storage; share,
     * deleteSelected and stitch call it when none of the picked files remain.
     */
    private void resetList() {
        allItems.clear();
        filteredItems.clear();
        selectedItems.clear();
        titleItems.clear();
        loadPictures();
    }

    private void initDimens() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int imageWidth = getResources().getDimensionPixelSize(R.dimen.durec_picture_list_image_width);
        int imageHeight = getResources().getDimensionPixelSize(R.dimen.durec_picture_list_image_height);
        itemMargin = getResources().getDimensionPixelSize(R.dimen.durec_picture_list_image_margin);
        // Three columns with a margin on both outer edges and between columns
        itemWidth = (screenWidth - itemMargin * 4) / 3;
        // Multiplying by the image height before dividing keeps precision. Screen width 1080 and
        // margin 12 give itemWidth (1080-48)/3 = 344, and an image dimension of 100 by 178 then
        // gives itemHeight 344*178/100 = 612.
        itemHeight = itemWidth * imageHeight / imageWidth;
    }

    private void loadPictures() {
        // Shows the spinner and hides the grid and the empty view; ListUpdateRunnable sets the
        // state again when loading ends.
        setLoadState(LoadState.LOADING);
        MainThreadPoster.runInBackground(new LoadRunnable(this));
    }

    /**
     * Called from LoadRunnable; the folder loading is started through
     * MainThreadPoster.runOnMainThread.
     */
    void loadPaths(ArrayList paths) {
        MainThreadPoster.runOnMainThread(new FolderPickRunnable(this, paths));
    }

    /**
     * Rebuilds the lists on the main thread, where the adapter reads them, so a reload never
     * changes them under a layout pass.
     */
    void applyItems(List folders) {
        MainThreadPoster.runOnMainThread(new RefreshRunnable(this, folders));
    }

    /**
     * Replaces allItems with fresh copies of every picture in the folders. Null folders leave
     * allItems untouched, which deleteSelected and an empty directory list rely on.
     */
    void buildItems(List folders) {
        if (folders != null) {
            allItems.clear();
            for (MediaFolder folder : (List<MediaFolder>) folders) {
                for (MediaItem item : folder.getItems()) {
                    // Each load creates new items that start unselected, so a selection survives a
                    // reload only through the id matches in filterByType.
                    PictureItem pictureItem = new PictureItem(this);
                    pictureItem.setId(item.getId());
                    pictureItem.setPath(item.getPath());
                    pictureItem.setDateAdded(item.getDateAdded());
                    // The folder name gets the separator prefix before matching:
                    // RecordMasterScreenshots becomes /RecordMasterScreenshots and is typed
                    // ORIGIN. Pictures from any other folder keep a null type.
                    if (TextUtils.equals(File.separator + folder.getName(), "/RecordMasterScreenshots")) {
                        pictureItem.type = PictureListType.ORIGIN;
                    } else if (TextUtils.equals(File.separator + folder.getName(), "/RecordMasterEdit")) {
                        pictureItem.type = PictureListType.EDIT;
                    }
                    allItems.add(pictureItem);
                }
            }
        }
    }

    /**
     * Counts pictures per type into three header entries ordered 1 to 3; with 5 ORIGIN and 2 EDIT
     * pictures they read ALL 7, ORIGIN 5, EDIT 2. Pictures with no type are counted in none of
     * them.
     */
    final void buildTitles() {
        titleItems.clear();
        int originCount = 0;
        int editCount = 0;
        Iterator it = allItems.iterator();
        while (it.hasNext()) {
            PictureItem item = (PictureItem) it.next();
            if (item.type == PictureListType.ORIGIN) {
                originCount++;
            } else if (item.type == PictureListType.EDIT) {
                editCount++;
            }
        }
        TitleCountEntry entry = new TitleCountEntry(this);
        entry.type = PictureListType.ALL;
        entry.count = originCount + editCount;
        entry.order = 1;
        titleItems.add(entry);
        TitleCountEntry entry2 = new TitleCountEntry(this);
        entry2.type = PictureListType.ORIGIN;
        entry2.count = originCount;
        entry2.order = 2;
        titleItems.add(entry2);
        entry2 = new TitleCountEntry(this);
        entry2.type = PictureListType.EDIT;
        entry2.count = editCount;
        entry2.order = 3;
        titleItems.add(entry2);
    }

    // The first list position is reserved for the header row
    private void addHeader() {
        // Inserted after sorting, so the blank item stays at index 0 whatever its date.
        PictureItem item = new PictureItem(this);
        filteredItems.add(0, item);
    }

    /**
     * Keeps only the picks whose id still appears in allItems, in their original order, so
     * pictures no longer loaded leave the selection. The kept objects are the old ones, not the
     * reloaded copies.
     */
    final void dropMissingSelections() {
        ArrayList selections = new ArrayList();
        Iterator it = selectedItems.iterator();
        while (it.hasNext()) {
            PictureItem selected = (PictureItem) it.next();
            Iterator it2 = allItems.iterator();
            while (it2.hasNext()) {
                if (selected.getId() == ((PictureItem) it2.next()).getId()) {
                    selections.add(selected);
                    break;
                }
            }
        }
        selectedItems.clear();
        selectedItems.addAll(selections);
    }

    /**
     * Rebuilds filteredItems for one type and records it in currentType; each item is checked
     * against the whole selection.
     */
    void filterByType(PictureListType type) {
        filteredItems.clear();
        currentType = type;
        Iterator it;
        // ALL takes every loaded item, including those whose type is null.
        if (type == PictureListType.ALL) {
            it = allItems.iterator();
            while (it.hasNext()) {
                PictureItem item = (PictureItem) it.next();
                Iterator it2 = selectedItems.iterator();
                while (it2.hasNext()) {
                    if (item.getId() == ((PictureItem) it2.next()).getId()) {
                        // Flags are only set here; clearSelection is where they are cleared.
                        item.selected = true;
                        break;
                    }
                }
                filteredItems.add(item);
            }
        } else {
            it = allItems.iterator();
            while (it.hasNext()) {
                PictureItem item = (PictureItem) it.next();
                if (item.type == type) {
                    Iterator it2 = selectedItems.iterator();
                    while (it2.hasNext()) {
                        if (item.getId() == ((PictureItem) it2.next()).getId()) {
                            item.selected = true;
                            break;
                        }
                    }
                    filteredItems.add(item);
                }
            }
        }
        Collections.sort(filteredItems, new ItemComparator(this));
        addHeader();
        // The refresh is posted, so the adapter reads the list only after this method returns.
        refreshAdapter();
    }

    /**
     * Runs on the main thread, so callers off it can refresh the grid.
     */
    private void refreshAdapter() {
        MainThreadPoster.runOnMainThread(new ListUpdateRunnable(this));
    }

    void setLoadState(LoadState state) {
        // LOADING shows only the spinner, NORMAL only the grid, HALF_EMPTY the grid (holding just
        // its header) plus the empty view, and EMPTY only the empty view.
        this.loadingView.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(state == LoadState.NORMAL || state == LoadState.HALF_EMPTY ? View.VISIBLE : View.GONE);
        setEmptyVisible(state == LoadState.EMPTY || state == LoadState.HALF_EMPTY);
    }

    private void setEmptyVisible(boolean value) {
        if (value) {
            if (emptyView == null) {
                // A ViewStub can inflate only once, so the inflated view is kept and later calls
                // only change its visibility; it is already visible right after inflating.
                emptyView = (DuEmptyView) ((ViewStub) rootView.findViewById(R.id.durec_empty_view)).inflate();
                emptyView.setIcon(R.drawable.durec_no_screenshots);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            // The message follows currentType, so the EDIT type has its own empty text.
            if (currentType == PictureListType.EDIT) {
                emptyView.setMessage(R.string.durec_picture_list_edit_empty);
            } else {
                emptyView.setMessage(R.string.durec_picture_list_empty);
            }
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    final void updateButtons() {
        // Posted, so it can be called from any thread; ButtonStateRunnable reads the selection
        // when it runs, not when it is posted.
        MainThreadPoster.runOnMainThread(new ButtonStateRunnable(this));
    }

    /**
     * Shows the selected count capped at 10, matching the limit stitch enforces; with 12 selected
     * the count shows 10. Runs only while the fragment is added.
     */
    final void updateStitchText() {
        if (isAdded()) {
            String count = selectedItems.size() < 10 ? String.valueOf(selectedItems.size()) : String.valueOf(10);
            stitchView.setText(getString(R.string.durec_picture_list_stitch, new Object[]{count, String.valueOf(10)}));
        }
    }

    /**
     * Registers for the clear-selection broadcast. onDestroy() unregisters the same receiver, so the two
     * must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.CLEAR_BTN_STATE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(clearReceiver, filter);
    }

    /**
     * Called by ClearBtnReceiver and ResetCallback. Unchecks the shown items whose id matches a
     * pick, empties the selection, then refreshes the buttons and the grid. Items outside
     * filteredItems keep their flag.
     */
    final void clearSelection() {
        if (filteredItems != null && selectedItems != null) {
            Iterator it = filteredItems.iterator();
            while (it.hasNext()) {
                PictureItem item = (PictureItem) it.next();
                Iterator it2 = selectedItems.iterator();
                while (it2.hasNext()) {
                    if (item.getId() == ((PictureItem) it2.next()).getId()) {
                        item.selected = false;
                        break;
                    }
                }
            }
            selectedItems.clear();
            updateButtons();
            refreshAdapter();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(clearReceiver);
        super.onDestroy();
    }

    /**
     * All the analytics helpers log under the category local_images. logAction sends a null label,
     * while the share, delete, stitch and preview events send the label local.
     */
    final void logCheckboxClick() {
        logAction("checkbox_click");
    }

    final void logCheckboxCancel() {
        logAction("checkbox_cancel");
    }

    private void logShare() {
        AnalyticsTracker.getInstance().logEvent("local_images", "share_image", "local");
    }

    private void logDelete() {
        AnalyticsTracker.getInstance().logEvent("local_images", "delete_image", "local");
    }

    final void logDeleteSuccess() {
        logAction("delete_image_success");
    }

    final void logDeleteFail() {
        logAction("delete_image_fail");
    }

    private void logStitch() {
        AnalyticsTracker.getInstance().logEvent("local_images", "stitch_image", "local");
    }

    final void logPreview() {
        AnalyticsTracker.getInstance().logEvent("local_images", "preview_image", "local");
    }

    void logAction(String action) {
        AnalyticsTracker.getInstance().logEvent("local_images", action, null);
    }
}
