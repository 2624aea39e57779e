package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ui.ToastUtil;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.thread.MainThreadPoster;

/**
 * A text box and a send button. Feedback that cannot be sent now is kept and sent later.
 */
class FeedbackDialog extends Dialog implements View.OnClickListener {
    private final EditText contentView;
    private String source;

    FeedbackDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.durec_feedback_dialog);
        contentView = (EditText) findViewById(R.id.durec_feedback_content);
        findViewById(R.id.durec_feedback_send).setOnClickListener(this);
    }

    /** Where the dialog was opened from, for the usage events. */
    void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        final String content = contentView.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.show(R.string.durec_feedback_empty);
            return;
        }
        final Context ctx = getContext().getApplicationContext();
        // Sending goes over the network and saving writes the database: both off the main thread.
        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public void run() {
                FeedbackUtils.sendOrSaveFeedback(ctx, ctx.getString(R.string.app_name),
                        DuRecordAboutActivity.getVersionName(ctx), content);
            }
        });
        SettingsFragment.reportEvent("feedback_send", source);
        ToastUtil.show(R.string.durec_feedback_thanks);
        dismiss();
    }
}
