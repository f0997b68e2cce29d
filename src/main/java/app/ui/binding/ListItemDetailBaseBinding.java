/*
 * Abstract holder for a list row's views: two images, a close button, a divider, a container and
 * four text views, all fixed in the constructor. A static inflate builds the item_group layout
 * through DataBindingUtil.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

public abstract class ListItemDetailBaseBinding extends androidx.databinding.p_2 {
    public static final int defaultIndex = 0;
    public final AppCompatTextView actionText;
    public final AppCompatTextView subtitleText;
    public final View divider;
    public final ImageButton closeButton;
    public final LinearLayout container;
    public final AppCompatImageView iconEnd;
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconStart;
    public final AppCompatTextView valueText;

    /**
     * The arguments come in a different order from the field declarations: titleText, container,
     * iconStart, iconEnd, closeButton, divider, subtitleText, valueText, then actionText. Four of
     * them are AppCompatTextView, so a swap among those still compiles.
     */
    public ListItemDetailBaseBinding(Object obj, View view, AppCompatTextView appCompatTextView, LinearLayout linearLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, ImageButton imageButton, View view2, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
        super(0, view, obj);
        this.titleText = appCompatTextView;
        this.container = linearLayout;
        this.iconStart = appCompatImageView;
        this.iconEnd = appCompatImageView2;
        this.closeButton = imageButton;
        this.divider = view2;
        this.subtitleText = appCompatTextView2;
        this.valueText = appCompatTextView3;
        this.actionText = appCompatTextView4;
    }

    /**
     * The binding is returned through DataBindingUtil's generic result, and attachToParent is
     * passed through unchanged.
     */
    public static ListItemDetailBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_group, parent, attachToParent);
    }
}
