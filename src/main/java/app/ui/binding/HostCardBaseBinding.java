/*
 * Base for a host card layout that holds a container, three text labels and two images, each in a
 * final field set once by the constructor. HostDetailBinding fills these fields from the views
 * array it gets from h.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

public abstract class HostCardBaseBinding extends p_2 {
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final AppCompatTextView firstLabel;
    @NonNull
    public final AppCompatTextView secondLabel;
    @NonNull
    public final AppCompatTextView thirdLabel;
    @NonNull
    public final AppCompatImageView primaryImage;
    @NonNull
    public final AppCompatImageView secondaryImage;

    /**
     * The parameters come in a different order from the fields: both images first, then the
     * container, then the three labels. Swapping two labels still compiles, and it silently swaps
     * the views.
     */
    public HostCardBaseBinding(Object component, View root, AppCompatImageView primaryImage,
            AppCompatImageView secondaryImage, RelativeLayout container,
            AppCompatTextView firstLabel, AppCompatTextView secondLabel,
            AppCompatTextView thirdLabel)
    {
        super(NO_TAG, root, component);
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.container = container;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    public static final int NO_TAG = 0;
}
