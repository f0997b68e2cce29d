/*
 * Abstract holder for a dialog's title, one text input and two buttons, all fixed once in the
 * constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;

public abstract class InputDialogBaseBinding extends androidx.databinding.p_2 {
    public static final int defaultIndex = 0;
    public final AppCompatButton negativeButton;
    public final TextInputEditText inputField;
    public final AppCompatButton positiveButton;
    public final AppCompatTextView titleText;

    /**
     * The first button argument becomes positiveButton and the second becomes negativeButton. This
     * is the reverse of the order in which the fields are declared.
     */
    public InputDialogBaseBinding(Object obj, View view, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, TextInputEditText textInputEditText, AppCompatTextView appCompatTextView) {
        super(0, view, obj);
        this.positiveButton = appCompatButton;
        this.negativeButton = appCompatButton2;
        this.inputField = textInputEditText;
        this.titleText = appCompatTextView;
    }
}
