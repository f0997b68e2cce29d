package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.p_2;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Abstract base holding three TextViews and one TextInputEditText. Their constructor order fixes
 * which label is which.
 */
public abstract class FormFieldsBinding2 extends p_2 {
    public static final int FIELD_COUNT = 0;

    public FormFieldsBinding2(Object bindingComponent, View root, TextView label1, TextView label2, TextView label3, TextInputEditText label4) {
        // The 0 equals FIELD_COUNT.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    public final TextView label1;

    /** The consent text, as ConsentScreenDialog names it. */
    public TextView getAgreeAndSignUp() { return label1; }

    public final TextView label2;

    /** The agree button, as ConsentScreenDialog names it. */
    public TextView getErrorText() { return label2; }

    public final TextView label3;

    /** The cancel button, as ConsentScreenDialog names it. */
    public TextView getHintText() { return label3; }

    public final TextInputEditText label4;

    /** The email field, as ConsentScreenDialog names it. */
    public TextInputEditText getInputField() { return label4; }
}
