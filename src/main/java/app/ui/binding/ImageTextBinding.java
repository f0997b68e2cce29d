package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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

    static {
        // Set in a static block, so readers see the field rather than an inlined constant 0.
        NO_INCLUDE = 0;
    }
}
