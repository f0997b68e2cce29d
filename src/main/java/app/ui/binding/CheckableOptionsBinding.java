/*
 * Holds seven views of one layout as public final fields (a title, two check boxes, two linear
 * layouts and two radio buttons) and forwards the component and root to p_2. Subclasses such as
 * CheckableOptionsBindingImpl pass the views in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.p_2;

public abstract class CheckableOptionsBinding extends p_2 {
    public static final int NO_INCLUDE;
    public final TextView titleText;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;

    public CheckableOptionsBinding(Object component, View root, TextView titleText, CheckBox firstCheckBox, CheckBox secondCheckBox, LinearLayout firstLayout, LinearLayout secondLayout, RadioButton firstRadio, RadioButton secondRadio) {
        // p_2 receives a fixed 0, then the root, then the component, which reverses this
        // constructor's own argument order.
        super(0, root, component);
        this.titleText = titleText;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
    }

    static {
        NO_INCLUDE = 0;
    }
}
