package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.p_2;

/**
 * Abstract base holding an image, a switch, a plain View and a text view. Each is set once by the
 * constructor.
 */
public abstract class SwitchSettingBinding extends p_2 {
    public static final int FIELD_COUNT = 0;

    public SwitchSettingBinding(Object bindingComponent, View root, AppCompatImageView label1, SwitchCompat label2, View label3, AppCompatTextView label4) {
        // The 0 equals FIELD_COUNT.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    public final AppCompatImageView label1;

    public final SwitchCompat label2;

    public final View label3;

    public final AppCompatTextView label4;
}
