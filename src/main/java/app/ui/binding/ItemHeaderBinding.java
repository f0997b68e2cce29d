package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

/**
 * Abstract base holding one image and three text views. Subclasses pick which view fills each
 * label.
 */
public abstract class ItemHeaderBinding extends p_2 {
    public static final int FIELD_COUNT = 0;

    public ItemHeaderBinding(Object bindingComponent, View root, AppCompatImageView label1, AppCompatTextView label2, AppCompatTextView label3, AppCompatTextView label4) {
        // The 0 equals FIELD_COUNT.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    public final AppCompatImageView label1;

    public final AppCompatTextView label2;

    public final AppCompatTextView label3;

    public final AppCompatTextView label4;
}
