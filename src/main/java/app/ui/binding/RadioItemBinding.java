/*
 * Abstract binding for a row that holds an icon, a radio button, a divider view and a label as
 * final fields, each set once from the constructor argument of the same name. It passes 0, the
 * root and the object to the parent, and RadioCheckBinding supplies the change-flag methods.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class RadioItemBinding extends androidx.databinding.p_2 {
    
    public static final int DEFAULT_ID = 0;
    
    public final AppCompatImageView iconView;
    
    public final AppCompatRadioButton radioButton;
    
    public final View divider;
    
    public final AppCompatTextView labelText;

    public RadioItemBinding(final Object o, final View view, final AppCompatImageView iconView, final AppCompatRadioButton radioButton, final View divider, final AppCompatTextView labelText) {
        super(0, view, o);
        this.iconView = iconView;
        this.radioButton = radioButton;
        this.divider = divider;
        this.labelText = labelText;
    }
}
