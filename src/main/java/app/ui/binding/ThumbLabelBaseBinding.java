/*
 * Base that holds two images and a label in final fields set once by the constructor. getIvIcon
 * returns the first image, and a static inflate builds the binding for the item_host_options
 * layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

public abstract class ThumbLabelBaseBinding extends p_2 {
    @NonNull
    public final AppCompatImageView firstImage;

    /** The option's icon, under the name MultiTypeAdapter uses. */
    public AppCompatImageView getIvIcon() {
        return firstImage;
    }

    @NonNull
    public final AppCompatImageView secondImage;
    @NonNull
    public final AppCompatTextView label;

    public ThumbLabelBaseBinding(Object component, View root, AppCompatImageView firstImage,
            AppCompatImageView secondImage, AppCompatTextView label)
    {
        super(NO_TAG, root, component);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.label = label;
    }

    public static final int NO_TAG = 0;

    /**
     * With attachToParent false, the parent only supplies layout params for the root, which is not
     * added. With true, the root is added to parent. Type inference casts the result to this
     * class.
     */
    public static ThumbLabelBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_host_options, parent, attachToParent);
    }
}
