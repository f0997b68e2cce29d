/*
 * Abstract holder for an image view, a relative layout container, a divider view and a toolbar.
 * AppBarScrollBindingImpl fills them from its slot array, and p_2 receives 0, the root and the
 * component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.p_2;

public abstract class ToolbarBinding3 extends p_2 {
    public final ImageView iconImage;
    public final RelativeLayout container;
    public final View divider;
    public final Toolbar toolbar;

    public ToolbarBinding3(Object component, View root, ImageView iconImage, RelativeLayout container, View divider, Toolbar toolbar) {
        super(0, root, component);
        this.iconImage = iconImage;
        this.container = container;
        this.divider = divider;
        this.toolbar = toolbar;
    }
}
