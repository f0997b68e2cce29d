/*
 * Abstract binding that keeps a SwitchCompat, a status TextView and a label as final fields set
 * from the constructor, and passes 0, the root and the object to the parent. inflate builds the
 * binding from one layout using the caller's parent and attach flag, so the caller decides whether
 * the root is added to the parent right away.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;

public abstract class SwitchLabelBinding extends androidx.databinding.p_2 {
    
    public static final int DEFAULT_ID = 0;
    
    public final SwitchCompat toggleSwitch;
    
    public final TextView statusText;
    
    public final AppCompatTextView labelText;

    public SwitchLabelBinding(final Object o, final View view, final SwitchCompat toggleSwitch, final TextView statusText, final AppCompatTextView labelText) {
        super(0, view, o);
        this.toggleSwitch = toggleSwitch;
        this.statusText = statusText;
        this.labelText = labelText;
    }

    public static SwitchLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_settings_check_box, parent, attachToParent);
    }
}
