/*
 * Holds three text views of an info layout, supplied by a subclass and stored as final fields; the
 * class adds no binding logic of its own.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class InfoBinding extends ViewDataBinding {

    public final AppCompatTextView nameView;
    public final AppCompatTextView statusView;
    public final AppCompatTextView valueView;

    public InfoBinding(Object component, View root, AppCompatTextView nameView, AppCompatTextView valueView, AppCompatTextView statusView) {

        super(0, root, component);

        this.nameView = nameView;
        this.valueView = valueView;
        this.statusView = statusView;
    }

    public static final int REVISION = 0;
}
