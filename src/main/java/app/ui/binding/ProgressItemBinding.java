/*
 * Abstract binding for a list row of fourteen views, held in public final fields that the subclass
 * constructor fills: a check box, two image views, a linear progress indicator, four relative
 * layouts and six text views. The static inflate method is the entry point. It hands the layout to
 * DataBindingUtil, which builds the view tree and returns the generated binding typed as this
 * class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ProgressItemBinding extends p_2 {
    public static final int NO_INCLUDE;
    public final AppCompatCheckBox selectCheckBox;
    public final AppCompatImageView iconImage;
    public final AppCompatImageView thumbnailImage;
    public final LinearProgressIndicator progressIndicator;
    public final RelativeLayout rowLayout;
    public final RelativeLayout detailLayout;
    public final RelativeLayout actionLayout;
    public final RelativeLayout footerLayout;
    public final TextView nameText;
    public final TextView sizeText;
    public final AppCompatTextView dateText;
    public final AppCompatTextView ownerText;
    public final TextView statusText;
    public final AppCompatTextView extraText;

    public ProgressItemBinding(Object component, View root, AppCompatCheckBox selectCheckBox, AppCompatImageView iconImage, AppCompatImageView thumbnailImage, LinearProgressIndicator progressIndicator, RelativeLayout rowLayout, RelativeLayout detailLayout, RelativeLayout actionLayout, RelativeLayout footerLayout, TextView nameText, TextView sizeText, AppCompatTextView dateText, AppCompatTextView ownerText, TextView statusText, AppCompatTextView extraText) {
        // p_2 gets a fixed 0, the root and the component. The fourteen views are stored only after
        // it returns, so they are still null while p_2's constructor runs.
        super(0, root, component);
        this.selectCheckBox = selectCheckBox;
        this.iconImage = iconImage;
        this.thumbnailImage = thumbnailImage;
        this.progressIndicator = progressIndicator;
        this.rowLayout = rowLayout;
        this.detailLayout = detailLayout;
        this.actionLayout = actionLayout;
        this.footerLayout = footerLayout;
        this.nameText = nameText;
        this.sizeText = sizeText;
        this.dateText = dateText;
        this.ownerText = ownerText;
        this.statusText = statusText;
        this.extraText = extraText;
    }

    /** Inflates item_file_access_list, the row that FileListAdapter binds. */
    public static ProgressItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The generic result is inferred as ProgressItemBinding, so a layout whose generated
        // binding is another type fails with ClassCastException. When attachToParent is true, the
        // row is also added to parent.
        return DataBindingUtil.inflate(inflater, R.layout.item_file_access_list, parent, attachToParent);
    }

    static {
        NO_INCLUDE = 0;
    }
}
