/*
 * Holds typed references to six views of a details dialog layout, one image and five text views,
 * so callers reach them without searching the view tree. The abstract class fixes the fields, and
 * a subclass supplies the views through the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DetailsBinding extends ViewDataBinding {

    public final AppCompatImageView icon;

    public final AppCompatTextView valueView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView detailView;
    public final AppCompatTextView footerView;
    public final AppCompatTextView label;

    public DetailsBinding(Object component, View root,
                             AppCompatTextView label, AppCompatImageView icon,
                             AppCompatTextView valueView, AppCompatTextView subtitleView,
                             AppCompatTextView detailView, AppCompatTextView footerView) {

        super(0, root, component);

        this.label = label;
        this.icon = icon;
        this.valueView = valueView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.footerView = footerView;
    }

    public static final int REVISION = 0;

    /**
     * Inflates the details dialog layout with no parent, so the returned root is unattached and
     * the caller must place it, for example inside a dialog.
     */
    public static DetailsBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_host_details, null, false);
    }
}
