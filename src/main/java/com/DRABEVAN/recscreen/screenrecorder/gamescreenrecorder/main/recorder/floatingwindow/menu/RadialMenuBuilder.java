/*
 * Collects the items, angles, listener and bubble view for a radial menu, then hands itself to
 * RadialMenu's constructor, which reads these package-visible fields directly.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.menu;

import android.content.Context;
import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.BaseWindow;

import java.util.ArrayList;
import java.util.List;

public class RadialMenuBuilder {
    private final Context context;
    /**
     * RadialMenu keeps this same list object, so items added after build also reach that menu.
     */
    final List<BaseWindow> items = new ArrayList<>();
    /**
     * Both angles stay 0 if never set, which puts every item at the same angle.
     */
    int startAngle;
    int endAngle;
    MenuStateListener listener;
    MenuDecorView decor;

    public RadialMenuBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each item shows in a window of its own, of the given size.
     */
    public RadialMenuBuilder addItem(View view, int width, int height) {
        // Each call wraps the view in a fresh BaseWindow; items keep insertion order, which sets
        // their order along the arc.
        BaseWindow item = new BaseWindow(context);
        item.setView(view);
        item.setWidth(width);
        item.setHeight(height);
        items.add(item);
        return this;
    }

    public RadialMenuBuilder setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public RadialMenuBuilder setEndAngle(int endAngle) {
        this.endAngle = endAngle;
        return this;
    }

    public RadialMenuBuilder setMenuStateListener(MenuStateListener listener) {
        this.listener = listener;
        return this;
    }

    public RadialMenuBuilder setDecorView(MenuDecorView decor) {
        this.decor = decor;
        return this;
    }

    public RadialMenu build() {
        return new RadialMenu(this, context.getResources());
    }
}
