/*
 * Holds a RelativeLayout container and its AppCompatTextView label for one bound row layout; the
 * constructor stores both as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

public abstract class TextRowBinding extends p_2 {

    /**
     * Set in the static block, so it is a run-time value rather than an inlined constant.
     */
    public static final int ZERO;
    public final RelativeLayout container;
    public final AppCompatTextView label;

    static {
        ZERO = 0;
    }

    public TextRowBinding(Object component_, View root, RelativeLayout container,
                          AppCompatTextView label) {
        super(0, root, component_);
        this.container = container;
        this.label = label;
    }
}
