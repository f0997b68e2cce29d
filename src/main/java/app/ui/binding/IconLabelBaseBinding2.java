/*
 * Base that holds an icon and a label as final fields set once in the constructor; subclasses
 * supply the flag logic.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

public abstract class IconLabelBaseBinding2 extends p_2 {
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView label;

    public IconLabelBaseBinding2(Object component, View root, AppCompatImageView icon,
            AppCompatTextView label)
    {
        // NO_TAG, declared below as the constant 0, is the first argument to p_2.
        super(NO_TAG, root, component);
        this.icon = icon;
        this.label = label;
    }

    public static final int NO_TAG = 0;
}
