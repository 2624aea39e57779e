/*
 * Builds the recording settings screen once, keeps its root view, and wires each row to an option
 * dialog, a switch, an analytics event or an outside page. Values are read from AppSettings and
 * GuidanceSettings and turned into text by the format methods. The dialogs mark an option as
 * current only when its text equals that formatted string. Selections go to listener objects
 * created with this fragment, which get the non-private summary fields and videoSettings. A local
 * broadcast receiver is registered on each onCreateView call and removed in onDestroyView.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.BaseFragment;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.report.analytics.AnalyticsTracker;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.NoBrowserException;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.utils.LocaleUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.storage.StorageUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.AppSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    private View rootView;
    private TextView fileSizeText, languageSummary;
    /**
     * Non-private so the listener classes, which hold this fragment, can reach and update these
     * views.
     */
    TextView videoLocationText, videoLocationSummary, resolutionSummary, bitrateSummary,
            framerateSummary, countdownSummary;
    /**
     * Index 0 is internal storage and index 1 is the SD card, matching the save-location values
     * from GuidanceSettings. initLocationNames refills it on every getLocationName call.
     */
    private String[] locationNames = null;
    /**
     * Each listener is created once with this fragment and passed to every dialog of its kind.
     */
    private OptionSelectListener resolutionListener = new ResolutionSelectListener(this),
            bitrateListener = new BitrateSelectListener(this),
            framerateListener = new FramerateSelectListener(this),
            countdownListener = new CountdownSelectListener(this),
            locationListener = new LocationSelectListener(this),
            languageListener = new LanguageSelectListener(this);
    private DurecSwitchButton recordSwitch, recordAudioSwitch, showTouchesSwitch, shakeSwitch;
    /**
     * Option labels are built on first use and then reused for the life of this fragment instance.
     */
    private String[] resolutionOptions = null, bitrateOptions = null, framerateOptions = null, languageOptions = null;
    /**
     * Set on the first onCreateView; listeners reach AppSettings through this field.
     */
    AppSettings videoSettings;
    BroadcastReceiver mediaMountReceiver = new MediaMountReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView stays in this field across view recreation, so inflating, binding and loading
        // values happen only the first time. Later calls reuse the same views.
        if (rootView == null) {
            // 初始化View
            rootView = inflater.inflate(R.layout.durec_settings_activity_layout, null);
            // 初始化数据
            videoSettings = AppSettings.getInstance(getContext());
            bindViews(rootView);
            // 设置事件监听器
            setItemClickListeners(rootView);
            loadSettingValues();
        }

        // A reused rootView can still be attached to its previous container, and Android throws
        // when a view that already has a parent is added again. So it is detached before being
        // returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // These run on every call so the storage path follows mount changes. The receiver
        // registered here is unregistered in onDestroyView().
        updateLocationSummaries();
        registerMediaMountReceiver();
        return rootView;
    }

    private void bindViews(View rootView) {
        videoLocationText = (TextView) rootView.findViewById(R.id.video_location);
        videoLocationSummary = (TextView) rootView.findViewById(R.id.video_location_summary);
        showTouchesSwitch = (DurecSwitchButton) rootView.findViewById(R.id.show_touches_switch);
        // Switch listeners are attached before loadSettingValues sets their checked states.
        showTouchesSwitch.setOnCheckedChangeListener(new ShowTouchesListener(this));

        resolutionSummary = (TextView) rootView.findViewById(R.id.resolution_summary);
        bitrateSummary = (TextView) rootView.findViewById(R.id.bitrate_summary);
        framerateSummary = (TextView) rootView.findViewById(R.id.framerate_summary);
        languageSummary = (TextView) rootView.findViewById(R.id.language_summary);
        countdownSummary = (TextView) rootView.findViewById(R.id.countdown_summary);

        // In an Arabic locale only the countdown summary is forced to left gravity; the other
        // summaries keep their layout gravity.
        if("ar".equals(getResources().getConfiguration().locale.getLanguage())) {
            countdownSummary.setGravity(Gravity.LEFT);
        }

        fileSizeText = (TextView) rootView.findViewById(R.id.item_filesize);

        recordSwitch = (DurecSwitchButton) rootView.findViewById(R.id.record_switch);
        recordSwitch.setOnCheckedChangeListener(new RecordSwitchListener(this));
        recordAudioSwitch = (DurecSwitchButton) rootView.findViewById(R.id.record_audio_switch);
        recordAudioSwitch.setOnCheckedChangeListener(new RecordAudioSwitchListener(this));

        shakeSwitch = (DurecSwitchButton) rootView.findViewById(R.id.shake_switch);
        shakeSwitch.setOnCheckedChangeListener(new ShakeSwitchListener(this));

        // The rate and Facebook rows are hidden when ScreenUtils.isInternational returns false for
        // the application. Their ids still get click listeners below.
        if (!ScreenUtils.isInternational(DuRecorderApplication.getInstance())) {
            rootView.findViewById(R.id.item_rate_us).setVisibility(View.GONE);
            rootView.findViewById(R.id.item_facebook).setVisibility(View.GONE);
        }
    }

    /**
     * Non-private so holders of this fragment can refresh both storage texts. An out-of-range save
     * location shows the internal storage name.
     */
    final void updateLocationSummaries() {
        videoLocationText.setText(StorageUtils.getDisplayPath());
        videoLocationSummary.setText(getLocationName(GuidanceSettings.getSaveLocation()));
    }

    private void loadSettingValues() {
        showTouchesSwitch.setChecked(videoSettings.isShowTouches());
        // The switch shows "enabled", so the stored disabled flag is inverted.
        recordSwitch.setChecked(!GuidanceSettings.isRecordDisabled());
        recordAudioSwitch.setChecked(videoSettings.isAudioEnabled());
        shakeSwitch.setChecked(GuidanceSettings.isShakeEnabled());
        resolutionSummary.setText(formatResolution(videoSettings.getVideoSize(false)));
        // Auto framerate and auto bitrate are passed as 0, which the format methods turn into the
        // auto string.
        framerateSummary.setText(formatFramerate(videoSettings.isFramerateAuto() ? 0 : videoSettings.getFrameRate(false)));
        bitrateSummary.setText(formatBitrate(videoSettings.isBitrateAuto() ? 0 : videoSettings.getBitrate(false)));
        countdownSummary.setText(formatCountdown(videoSettings.getCountdown()));
        languageSummary.setText(LocaleUtils.getLanguage());

        onSettingsLoaded();
    }

    private void onSettingsLoaded() {
    }

    private void setItemClickListeners(View rootView) {
        // findViewById results are used without a null check, so every id here must exist in the
        // layout. onClick dispatches on these same ids.
        final int[] ids = new int[]{R.id.item_resolution, R.id.item_bitrate, R.id.item_framerate,
                R.id.item_record, R.id.item_record_audio, R.id.item_feedback, R.id.item_about, R.id.item_countdown,
                R.id.item_show_touches, R.id.item_rate_us, R.id.item_language, R.id.item_video_location,
                R.id.item_facebook, R.id.item_shake};

        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.item_resolution:
                // The current value is formatted the same way as the options so showOptionsDialog
                // can match it by text. For example, a 1920x1080 setting gives 1080p and selects
                // the 1080p row.
                showOptionsDialog(getResolutionOptions(), R.string.durec_setting_resolution,
                        formatResolution(videoSettings.getVideoSize(false)), null, resolutionListener, null);
                break;
            case R.id.item_bitrate:
                showOptionsDialog(getBitrateOptions(), R.string.durec_setting_bitrate,
                        formatBitrate(videoSettings.isBitrateAuto() ? 0 : videoSettings.getBitrate(false)), null,
                        bitrateListener, null);
                break;
            case R.id.item_framerate:
                showOptionsDialog(getFramerateOptions(), R.string.durec_setting_framerate,
                        formatFramerate(videoSettings.isFramerateAuto() ? 0 : videoSettings.getFrameRate(false)),
                        null, framerateListener, null);
                break;
            case R.id.item_record:
                // Row taps are forwarded to the switch, so the switch's checked-change listener
                // does the work for both the row and the switch.
                recordSwitch.performClick();
                break;
            case R.id.item_shake:
                shakeSwitch.performClick();
                break;
            case R.id.item_record_audio:
                recordAudioSwitch.performClick();
                break;
            case R.id.item_show_touches:
                showTouchesSwitch.performClick();
                break;
            case R.id.item_countdown:
                showOptionsDialogFromResource(R.array.durec_countdown,
                        R.string.durec_setting_countdown,
                        formatCountdown(videoSettings.getCountdown()), null, countdownListener, null);
                break;
            case R.id.item_video_location:
                // The SD card entry appears only when a slot exists, and it is marked disabled
                // when the card is not writable.
                showOptionsDialog(getStorageLocationOptions(), R.string.durec_choose_sdcard_title,
                        getLocationName(GuidanceSettings.getSaveLocation()), getDisabledStorageOptions(),
                        locationListener, null);
                reportEvent("video_location", null);
                break;
            case R.id.item_language:
                // The options and the current value both come from LocaleUtils strings, so the
                // current language is matched by text.
                showOptionsDialog(getLanguageOptions(), R.string.durec_languages_dialog_title,
                        LocaleUtils.getLanguage(), null, languageListener, null);
                break;
            case R.id.item_feedback:
                reportEvent("feedback", null);
                showFeedbackDialog();
                break;
            case R.id.item_rate_us:
                reportEvent("rate", "common");
                // Opens the store listing for this package. If no app can handle it,
                // NoBrowserException leads to a toast instead.
                try {
                    ScreenUtils.openMarketUrl(getContext(),
                            "market://details?id=" + getContext().getPackageName());
                } catch (NoBrowserException e) {
                    ToastUtil.show(getString(R.string.durec_no_browser_app, "Google Play"));
                }
                break;
            case R.id.item_facebook:
                reportEvent("facebook", null);
                try {
                    ScreenUtils.openWebUrl(getContext(),
                            "https://www.facebook.com/SampleAppPage");
                } catch (NoBrowserException e) {
                    ToastUtil.show(getString(R.string.durec_no_browser_app, "Facebook"));
                }
                break;
            case R.id.item_about:
                openAboutPage();
                break;
        }
    }

    /**
     * Returns null when the card is writable, which means no disabled rows; otherwise it returns
     * only the SD card name.
     */
    private String[] getDisabledStorageOptions() {
        return StorageUtils.isSdCardWritable() ? null : new String[]{getLocationName(1)};
    }

    private String[] getStorageLocationOptions() {
        // Internal storage always comes first, so the position of each shown name equals its
        // save-location index.
        List<String> list = new ArrayList<String>(2);
        list.add(getLocationName(0));
        if (StorageUtils.hasSdCardSlot()) {
            list.add(getLocationName(1));
        }
        return list.toArray(new String[list.size()]);
    }

    private void initLocationNames() {
        locationNames = new String[2];
        locationNames[0] =
                getString(R.string.durec_choose_sdcard_internal_storage);
        locationNames[1] =
                getString(R.string.durec_choose_sdcard_sd_card);
    }

    /**
     * Out-of-range values log a warning and fall back to index 0. For example, -1 and 2 both give
     * the internal storage name.
     */
    private String getLocationName(int saveLocation) {
        initLocationNames();
        if (saveLocation < 0 || saveLocation >= locationNames.length) {
            Logger.warn(TAG, "invalidate location index");
            saveLocation = 0;
        }
        return locationNames[saveLocation];
    }

    private void showOptionsDialog(String[] options, int titleId, String selectedOption,
                                   String[] disabledOptions, OptionSelectListener selectListener,
                                   android.content.DialogInterface.OnCancelListener cancelListener) {
        // Builds one OptionItem per option. A text match with selectedOption is checked first, so
        // the current value is marked selected even if it also appears in disabledOptions. A null
        // options array gives a dialog with no rows.
        OptionsDialog dialog = new OptionsDialog(getContext());
        dialog.setOptionSelectListener(selectListener);
        dialog.setOnCancelListener(cancelListener);
        List<OptionItem> list = new ArrayList<>();
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                OptionItem item = new OptionItem();
                item.text = options[i];
                if (TextUtils.equals(options[i], selectedOption)) {
                    item.state = OptionState.STATE_SELECTED;
                } else {
                    // Disabled status is decided by text, so a disabled name must equal its option
                    // string exactly.
                    if (disabledOptions != null) {
                        if (Arrays.asList(disabledOptions).contains(options[i])) {
                            item.state = OptionState.STATE_DISABLED;
                        }
                    } else {
                        item.state = OptionState.STATE_UNSELECTED;
                    }
                }
                list.add(item);
            }
        }

        // Items use the radio-button row layout; the title is loaded from the given string
        // resource.
        dialog.setItems(R.layout.durec_settings_radiobtn, list);
        dialog.setTitle(getString(titleId));
        dialog.show();
    }

    private void showOptionsDialogFromResource(int settingsResourceId, int titleId,
                                               String selectedOption, String[] disabledOptions,
                                               OptionSelectListener selectListener,
                                               android.content.DialogInterface.OnCancelListener cancelListener) {
        // Loads a string-array resource and shows it like any other option list; countdown options
        // come from here.
        showOptionsDialog(getResources().getStringArray(settingsResourceId),
                titleId, selectedOption, disabledOptions, selectListener, cancelListener);
    }

    private void showFeedbackDialog() {
        // Tags the dialog with the source "settings".
        FeedbackDialog dialog = new FeedbackDialog(getContext());
        dialog.setSource("settings");
        dialog.show();
    }

    private void openAboutPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), DuRecordAboutActivity.class);
        startActivity(intent);
    }

    /**
     * Static so the listener classes can log under the same settings_details category; tag may be
     * null.
     */
    static void reportEvent(String action, String tag) {
        AnalyticsTracker.getInstance().logEvent("settings_details", action, tag);
    }

    /**
     * Reverse of formatCountdown. Null, or a string containing the first countdown array entry,
     * gives 0. Otherwise "s" is removed and the rest parsed, so "5s" gives 5. Any other text must
     * be digits once "s" is removed, or Integer.parseInt throws.
     */
    int parseCountdown(String countdown) {
        int result = 0;
        if (countdown != null) {
            if (!countdown.contains(getResources().getStringArray(R.array.durec_countdown)[0])) {
                result = Integer.parseInt(countdown.replace("s", ""));
            }
        }
        Logger.info(TAG, " countdown:" + result);
        return result;
    }

    /**
     * 0 maps to the first countdown array entry and any other value to seconds with an "s" suffix,
     * so 3 gives "3s". parseCountdown reads these strings back.
     */
    private String formatCountdown(int countdown) {
        String result = null;
        if (countdown == 0) {
            result = getResources().getStringArray(R.array.durec_countdown)[0];
        } else {
            result = countdown + "s";
        }
        return result;
    }

    /**
     * Uses the shorter side, so orientation does not matter: {1080,1920} and {1920,1080} both give
     * 1080p. Null, a wrong length or a zero side gives the auto string.
     */
    private String formatResolution(int[] resolution) {
        String result;
        if (resolution == null || resolution.length != 2 || resolution[0] == 0 || resolution[1] == 0) {
            result = getString(R.string.durec_auto);
        } else {
            result = Math.min(resolution[0], resolution[1]) + "p";
        }
        return result;
    }

    /**
     * Whole megabits print as integers and others as a float: 4000000 gives "4 Mbps" and 2500000
     * gives "2.5 Mbps". 0 gives auto.
     */
    private String formatBitrate(int bitrate) {
        String result;
        if (bitrate == 0) {
            result = getString(R.string.durec_auto);
        } else {
            if (bitrate % 1000000 == 0) {
                result = bitrate / 1000000 + " Mbps";
            } else {
                result = ((float) bitrate) / 1000000 + " Mbps";
            }
        }
        return result;
    }

    private String formatFramerate(int framerate) {
        String result;
        if (framerate == 0) {
            result = getString(R.string.durec_auto);
        } else {
            result = framerate + " FPS";
        }
        return result;
    }

    private String[] getResolutionOptions() {
        if (resolutionOptions == null) {
            int startIndex = 0;
            int number = AppSettings.RESOLUTIONS.length;
            // When the shorter screen side is under 1440, the first RESOLUTIONS entry is skipped.
            // With five entries, only indices 1 to 4 become options.
            if (Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) < 1440) {
                number--;
                startIndex++;
            }

            resolutionOptions = new String[number];
            for (int i = 0; i < resolutionOptions.length; i++) {
                resolutionOptions[i] = formatResolution(AppSettings.RESOLUTIONS[startIndex++]);
            }
        }
        return resolutionOptions;
    }

    private String[] getBitrateOptions() {
        if (bitrateOptions == null) {
            bitrateOptions = new String[AppSettings.BITRATES.length];
            for (int i = 0; i < bitrateOptions.length; i++) {
                bitrateOptions[i] = formatBitrate(AppSettings.BITRATES[i]);
            }
        }
        return bitrateOptions;
    }

    private String[] getFramerateOptions() {
        if (framerateOptions == null) {
            framerateOptions = new String[AppSettings.FRAMERATES.length];
            for (int i = 0; i < framerateOptions.length; i++) {
                framerateOptions[i] = formatFramerate(AppSettings.FRAMERATES[i]);
            }

        }
        return framerateOptions;
    }

    private String[] getLanguageOptions() {
        if (languageOptions == null) {
            // Uses the first column of each LocaleUtils.LANGUAGES row. This is the same string
            // form that LanguageSelectListener compares and stores.
            languageOptions = new String[LocaleUtils.LANGUAGES.length];
            for (int i = 0; i < languageOptions.length; i++) {
                languageOptions[i] = LocaleUtils.LANGUAGES[i][0];
            }
        }
        return languageOptions;
    }

    @Override
    public String getPageName() {
        // Fixed page name, independent of class renaming, returned through the BaseFragment
        // override.
        return "SettingsFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mediaMountReceiver);
    }

    private void registerMediaMountReceiver() {
        // Registered on the in-process LocalBroadcastManager, so only broadcasts sent through it
        // with this action arrive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.MEDIA_MOUNT_STATE_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mediaMountReceiver, intentFilter);
    }
}
