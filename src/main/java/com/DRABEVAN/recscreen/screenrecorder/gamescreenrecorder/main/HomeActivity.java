/*
 * Builds the home screen from four pages in a ViewPager and a row of tab views made from the same
 * lists, so tab i and page i always match. A tab click moves the pager, and the page listener
 * moves the tab highlight. openTab reads the "tab" extra when the screen is created and again on
 * each new intent. Creating the screen also shows the record bubble unless recording is switched
 * off, shows the recorder's notification and sends pending feedback. Picks returned to this screen
 * are routed by request code to the stitch screen or the trim editor.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.media.MediaActions;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.PictureCompositionActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.PictureListActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.PictureToolsFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.notification.RecordNotificationManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings.FeedbackUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings.SettingsFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos.VideoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: one page per tab (videos, screenshots, picture tools, settings). The int
 * extra "tab" chooses the page to open.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TAB = "tab";
    /**
     * pages and titles are parallel lists filled by addPage: pages.get(i) is shown under the
     * string resource titles.get(i), and both the adapter and the tab loop read their size.
     */
    private final List<BaseFragment> pages = new ArrayList<>();
    private final List<Integer> titles = new ArrayList<>();
    /**
     * Tab views in page order; onClick turns a clicked tab into a page by its index in this list.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager pager;

    /**
     * Mode 1: opened from the splash.
     */
    public static void launch(Context ctx, int mode) {
        ctx.startActivity(new Intent(ctx, HomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_home_activity);
        // Pages must exist before the adapter is set and the tabs are built, since getCount and
        // the tab loop both read pages.size().
        createPages();
        pager = (ViewPager) findViewById(R.id.durec_home_pager);
        // The adapter hands out the instances made in createPages rather than building a new page
        // for each position.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        ViewGroup tabBar = (ViewGroup) findViewById(R.id.durec_home_tabs);
        for (int i = 0; i < pages.size(); i++) {
            // Inflated against the bar for its layout params but not attached, so the addView
            // below attaches it exactly once.
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.durec_home_tab, tabBar, false);
            tab.setText(titles.get(i));
            tab.setOnClickListener(this);
            tabBar.addView(tab);
            tabs.add(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Runs only after the pager, tabs and page listener are in place, since it moves the pager
        // and marks a tab.
        openTab(getIntent());
        // The record bubble, which stays over the games the user records, unless switched off.
        if (!GuidanceSettings.isRecordDisabled()) {
            FloatingWindowManager.getInstance(this).showWindow(false, "home");
        }
        // The recorder's controls in the notification shade.
        RecordNotificationManager.getInstance(this).showNotification();
        // Feedback kept while it could not be sent goes out now.
        FeedbackUtils.submitPendingFeedbackAsync(this);
    }

    /**
     * The pages in tab order: videos, screenshots, picture tools, settings.
     */
    private void createPages() {
        addPage(new VideoListFragment(), R.string.durec_home_tab_videos);
        addPage(new PictureListActivity(), R.string.durec_home_tab_screenshots);
        addPage(new PictureToolsFragment(), R.string.durec_home_tab_tools);
        addPage(new SettingsFragment(), R.string.durec_home_tab_settings);
    }

    private void addPage(BaseFragment page, int title) {
        pages.add(page);
        titles.add(title);
    }

    /**
     * The tools page's pickers answer here with the chosen paths (request 2 stitch, 3 cut video).
     * Requests 0 (mosaic) and 1 (crop) have no editor in the app, so their pick stays unused.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result Intent or a missing list gives null paths, which the check below treats
        // like a cancelled or empty pick and returns early.
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("SELECTED_PHOTOS");
        if (resultCode != RESULT_OK || paths == null || paths.isEmpty()) {
            return;
        }
        switch (requestCode) {
            case 2:
                PictureCompositionActivity.start(this, paths, "tool");
                break;
            case 3:
                // Only the first picked path is opened in the editor.
                MediaActions.openTrimEditor(this, paths.get(0));
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent so later getIntent calls see the latest tab choice.
        setIntent(intent);
        openTab(intent);
    }

    @Override
    public void onClick(View v) {
        pager.setCurrentItem(tabs.indexOf(v));
    }

    private void openTab(Intent intent) {
        // A missing extra gives 0, the videos page; an index outside 0 to 3, such as 5, leaves the
        // pager on its current page.
        int tab = intent.getIntExtra(EXTRA_TAB, 0);
        if (tab >= 0 && tab < pages.size()) {
            pager.setCurrentItem(tab, false);
        }
        // Marks the tab directly, because the page may stay the same, and then the change listener
        // is not called.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // Exactly one tab is marked, since position always comes from the pager and is in
            // range.
            tabs.get(i).setSelected(i == position);
        }
    }
}
