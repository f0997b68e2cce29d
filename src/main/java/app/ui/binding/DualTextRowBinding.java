package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

/**
 * Abstract base with three final views. label1 is a plain View, while the other two are text
 * views.
 */
public abstract class DualTextRowBinding extends p_2 {
    public static final int FIELD_COUNT = 0;

    public DualTextRowBinding(Object bindingComponent, View root, View label1, AppCompatTextView label2, AppCompatTextView label3) {
        // The 0 equals FIELD_COUNT.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
    }

    public final View label1;

    public final AppCompatTextView label2;

    public final AppCompatTextView label3;
}
