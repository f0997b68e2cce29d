/*
 * Base that holds an image view and a text view, with a static inflate for the
 * item_auto_close_option layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

public abstract class ImageTextBaseBinding extends p_2 {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;

    public ImageTextBaseBinding(Object component, View root, ImageView imageView,
            TextView textView)
    {
        super(NO_TAG, root, component);
        this.imageView = imageView;
        this.textView = textView;
    }

    public static final int NO_TAG = 0;

    /**
     * DataBindingUtil.inflate returns the binding for that layout, and type inference makes it
     * this class. If that binding is of another type, the implicit cast throws ClassCastException.
     */
    public static ImageTextBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_auto_close_option, parent, attachToParent);
    }
}
