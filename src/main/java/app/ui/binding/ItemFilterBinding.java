/*
 * Holds a filter row's mark and title views. Because this class is abstract, inflate goes through
 * DataBindingUtil, which returns the concrete binding for item_filter.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

/**
 * A filter row: the mark shown on the selected filter and its title.
 */
public abstract class ItemFilterBinding extends p_2 {
    public final AppCompatImageView radioButton;
    public final AppCompatTextView titleText;

    public ItemFilterBinding(Object component, View root, AppCompatImageView radioButton,
                             AppCompatTextView titleText) {
        super(0, root, component);
        this.radioButton = radioButton;
        this.titleText = titleText;
    }

    /**
     * With attachToParent true the row is added to parent at once; with false, parent only
     * supplies its layout params.
     */
    public static ItemFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_filter, parent, attachToParent);
    }
}
