/*
 * Base for form layouts that hold three text views, a Material text input field and the layout
 * around it. Each reference is final and set once by the constructor, and subclasses add the flag
 * handling.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.p_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormBaseBinding extends p_2 {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextInputEditText inputField;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final TextView thirdText;

    public FormBaseBinding(Object component, View root, TextView firstText,
            TextView secondText, TextInputEditText inputField,
            TextInputLayout inputLayout, TextView thirdText)
    {
        // NO_TAG is a compile-time constant, so using it ahead of its declaration below is legal;
        // its value 0 goes to p_2 as the first argument.
        super(NO_TAG, root, component);
        this.firstText = firstText;
        this.secondText = secondText;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.thirdText = thirdText;
    }

    public static final int NO_TAG = 0;
}
