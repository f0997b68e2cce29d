package app.ui.binding;

import android.view.View;

/** The frame drawn around the session screen to show touches (layout_touch_indicator). */
public final class TouchIndicatorBinding {

    public final View root;

    public TouchIndicatorBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
