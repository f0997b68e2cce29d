package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

public abstract class ImageTextBinding extends p_2 {
    public static final int NO_INCLUDE;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView labelText;

    public ImageTextBinding(Object component, View root, AppCompatImageView iconImage, AppCompatTextView labelText) {
        // root goes before component in the parent call, the reverse of this constructor's order.
        super(0, root, component);
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    /** The group name of an item_move_computer row. */
    public AppCompatTextView getLabelView() {
        return labelText;
    }

    /** The icon of an item_move_computer row, which marks the selected group. */
    public AppCompatImageView getIvCheckBox() {
        return iconImage;
    }

    /** Inflates item_move_computer, the group row of MultiTypeAdapter. */
    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_move_computer, parent, attachToParent);
    }

    static {
        // Set in a static block, so readers see the field rather than an inlined constant 0.
        NO_INCLUDE = 0;
    }
}
