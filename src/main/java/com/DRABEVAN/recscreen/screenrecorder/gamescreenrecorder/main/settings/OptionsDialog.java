/*
 * Builds a dialog with its own title view and a column of radio rows, one per OptionItem. setItems
 * inflates the rows, and each enabled row passes its position and item to the listener set
 * beforehand.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;

import java.util.List;

/**
 * A title and one radio row per option. Tapping an enabled row reports it and closes the dialog.
 */
class OptionsDialog extends Dialog {
    private final TextView titleView;
    private final ViewGroup itemsView;
    private OptionSelectListener listener;

    OptionsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.durec_settings_options_dialog);
        titleView = (TextView) findViewById(R.id.durec_options_title);
        itemsView = (ViewGroup) findViewById(R.id.durec_options_items);
    }

    void setOptionSelectListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The window title is turned off in the constructor, so the title goes into the layout's own
     * view.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Rows are appended to whatever itemsView already holds; rowLayoutId must inflate to a
     * RadioButton or the cast fails.
     */
    void setItems(int rowLayoutId, List<OptionItem> items) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            // The index is the item's place in the list, disabled rows included, so the third row
            // reports 2 even when the second is disabled.
            final int index = i;
            final OptionItem item = items.get(i);
            RadioButton row = (RadioButton) inflater.inflate(rowLayoutId, itemsView, false);
            row.setText(item.text);
            row.setChecked(item.state == OptionState.STATE_SELECTED);
            row.setEnabled(item.state != OptionState.STATE_DISABLED);
            // Disabled rows get no click handler, so tapping them neither reports nor closes.
            if (row.isEnabled()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOptionSelected(v, index, item);
                        }
                        // Closes after any tap on an enabled row, whether or not a listener is
                        // set.
                        dismiss();
                    }
                });
            }
            itemsView.addView(row);
        }
    }
}
