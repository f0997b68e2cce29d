/*
 * Abstract binding like RadioItemBinding but without the icon. It keeps a radio button, a divider
 * view and a label, stores each one from the matching constructor argument, and passes 0, the root
 * and the object to the parent.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class RadioLabelBinding extends androidx.databinding.p_2 {
    
    public static final int DEFAULT_ID = 0;
    
    public final AppCompatRadioButton radioButton;
    
    public final View divider;
    
    public final AppCompatTextView labelText;

    public RadioLabelBinding(final Object o, final View view, final AppCompatRadioButton radioButton, final View divider, final AppCompatTextView labelText) {
        super(0, view, o);
        this.radioButton = radioButton;
        this.divider = divider;
        this.labelText = labelText;
    }
}
