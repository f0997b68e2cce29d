package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public abstract class IconLabelBaseBinding extends androidx.databinding.p_2 {
    public final AppCompatImageView iconView;
    public final RelativeLayout container;
    public final TextView titleText;
    public final TextView subtitleText;

    /** The strip's icon, which starts the transfer on the local list. */
    public AppCompatImageView getStartButton() {
        return iconView;
    }

    /** The strip's icon, under the name the remote list uses. */
    public AppCompatImageView getIcon() {
        return iconView;
    }

    /** The strip's heading, under the name the local list uses. */
    public TextView getSelectionTitle() {
        return titleText;
    }

    /** The strip's heading, under the name the remote list uses. */
    public TextView getSelectionLabel() {
        return titleText;
    }

    /** The strip's item count. */
    public TextView getSelectionCount() {
        return subtitleText;
    }

    /**
     * Arguments map in order: icon, RelativeLayout container, titleText, subtitleText. Unlike most
     * bases here, it declares no defaultIndex.
     */
    public IconLabelBaseBinding(Object obj, View view, AppCompatImageView appCompatImageView, RelativeLayout relativeLayout, TextView textView, TextView textView2) {
        super(0, view, obj);
        this.iconView = appCompatImageView;
        this.container = relativeLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
    }
}
