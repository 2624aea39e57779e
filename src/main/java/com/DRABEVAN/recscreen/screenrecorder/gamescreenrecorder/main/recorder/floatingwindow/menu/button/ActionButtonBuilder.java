/*
 * Holds one background, one button layout and one content view with its layout, and stamps out an
 * ActionButton from them on each build call.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class ActionButtonBuilder {
    private final Context context;
    private Drawable background;
    private FrameLayout.LayoutParams layoutParams;
    private View content;
    private FrameLayout.LayoutParams contentParams;

    public ActionButtonBuilder(Context context) {
        this.context = context;
    }

    public ActionButtonBuilder setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public ActionButtonBuilder setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    public ActionButtonBuilder setContent(View content, FrameLayout.LayoutParams contentParams) {
        this.content = content;
        this.contentParams = contentParams;
        return this;
    }

    /**
     * A new button on each call, with its own copy of the background so that buttons show their
     * pressed state apart.
     */
    public ActionButton build() {
        ActionButton button = new ActionButton(context);
        // newDrawable makes a separate drawable from the shared state, and mutate stops its later
        // state changes from reaching the other buttons' backgrounds.
        button.setBackground(background.getConstantState().newDrawable().mutate());
        // Both layout params are copied, so changing one button's layout leaves the builder's
        // template and the other buttons alone.
        button.setLayoutParams(new FrameLayout.LayoutParams(layoutParams));
        button.addView(content, new FrameLayout.LayoutParams(contentParams));
        return button;
    }
}
