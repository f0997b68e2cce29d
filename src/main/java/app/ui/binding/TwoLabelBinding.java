package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

/**
 * Abstract base holding two final labels, each set once by the constructor.
 */
public abstract class TwoLabelBinding extends p_2 {
    public static final int FIELD_COUNT = 0;

    public TwoLabelBinding(Object bindingComponent, View root, TextView label1, TextView label2) {
        // The 0 equals FIELD_COUNT.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
    }

    public final TextView label1;

    public final TextView label2;

    public static TwoLabelBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_connection_progress, null, false);
    }
}
