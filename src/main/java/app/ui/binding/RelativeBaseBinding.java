/*
 * Base that holds one RelativeLayout container in a final field set by the constructor, with 0 as
 * p_2's first argument.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.p_2;

public abstract class RelativeBaseBinding extends p_2 {
    @NonNull
    public final RelativeLayout container;

    public RelativeBaseBinding(Object component, View root, RelativeLayout container)
    {
        super(0, root, component);
        this.container = container;

    }
}
