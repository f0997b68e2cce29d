/*
 * Base for the views of the dialog_add_rename layout: three AppCompat text views, a Material text
 * input and its layout, each final and set once in the constructor. The static inflate builds it
 * from that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputFieldBaseBinding extends p_2 {
    @NonNull
    public final AppCompatTextView firstText;
    @NonNull
    public final AppCompatTextView secondText;
    @NonNull
    public final TextInputEditText inputField;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final AppCompatTextView thirdText;

    public InputFieldBaseBinding(Object component, View root, AppCompatTextView firstText,
            AppCompatTextView secondText, TextInputEditText inputField,
            TextInputLayout inputLayout, AppCompatTextView thirdText)
    {
        super(NO_TAG, root, component);
        this.firstText = firstText;
        this.secondText = secondText;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.thirdText = thirdText;
    }

    public static final int NO_TAG = 0;

    /**
     * This inflates with no parent and without attaching, so the root comes back outside any view
     * hierarchy and the caller must add it there. Type inference casts the result to this class.
     */
    public static InputFieldBaseBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_add_rename, null, false);
    }
}
