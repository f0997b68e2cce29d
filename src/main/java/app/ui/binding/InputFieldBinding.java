/*
 * Abstract base that keeps a text-input form's label, optional text, edit text, input layout and
 * error text as final fields, with getters that return the edit text under further names. The
 * constructor passes 0, the view and the binding component to p_2.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.p_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputFieldBinding extends p_2 {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public InputFieldBinding(Object bindingComponent, View view, TextView label, TextView optional, TextInputEditText textField, TextInputLayout inputField, TextView errorMessage) {
        super(0, view, bindingComponent);
        this.labelTextView =  label;
        this.optionalTextView =  optional;
        this.textInputEditText =  textField;
        this.textFieldInput = inputField;
        // The same TextInputLayout is stored in both textFieldInput and inputField, so either name
        // reaches one view.
        this.inputField = inputField;
        this.errorTextView = errorMessage;
    }

    public final TextView labelTextView;
    public final TextView optionalTextView;
    public final TextInputEditText textInputEditText;
    /** The text field, as SubmitDialog's and RenameDialog's show listener names it. */
    public TextInputEditText getInput() { return textInputEditText; }
    /**
     * Returns the same edit text as getInput(), under another caller's name.
     */
    public TextInputEditText getNameInput() { return textInputEditText; }
    public final TextInputLayout textFieldInput;
    /** The text field's layout, as RenameDialog's click listener names it. */
    public final TextInputLayout inputField;
    public final TextView errorTextView;

}
