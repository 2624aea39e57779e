/*
 * setVideoName fills the box, setOnRenameListener must be called before OK is tapped, and onClick
 * sends OK to the listener and any other button to dismiss.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.videos;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

/**
 * Asks for a video's new name. OK hands the name to the listener, which closes the dialog.
 */
class RenameDialog extends Dialog implements View.OnClickListener {
    private final EditText nameEdit;
    private RenameListener listener;

    RenameDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.durec_rename_dialog);
        nameEdit = (EditText) findViewById(R.id.durec_rename_edit);
        findViewById(R.id.durec_rename_ok).setOnClickListener(this);
        findViewById(R.id.durec_rename_cancel).setOnClickListener(this);
    }

    void setVideoName(String name) {
        nameEdit.setText(name);
        // Puts the cursor after the last character, so typing appends.
        nameEdit.setSelection(name.length());
    }

    void setOnRenameListener(RenameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.durec_rename_ok) {
            // The trimmed text may be empty; it goes to the listener unchecked, and the dialog
            // stays open for the listener to close.
            listener.onRename(nameEdit.getText().toString().trim());
        } else {
            dismiss();
        }
    }
}
