/*
 * Abstract holder for one text input, its TextInputLayout and four text views, all fixed once in
 * the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class TwoFieldFormBaseBinding extends androidx.databinding.p_2 {
    public static final int defaultIndex = 0;
    public final AppCompatTextView labelText;
    public final TextInputEditText inputField;
    public final TextInputLayout inputLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView helperText;
    public final AppCompatTextView subtitleText;

    /**
     * The second AppCompatTextView argument becomes titleText, and the last two become helperText
     * and then subtitleText. All four text arguments share a type, so a swap compiles silently.
     */
    public TwoFieldFormBaseBinding(Object obj, View view, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, TextInputEditText textInputEditText, TextInputLayout textInputLayout, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4) {
        super(0, view, obj);
        this.labelText = appCompatTextView;
        this.inputField = textInputEditText;
        this.inputLayout = textInputLayout;
        this.titleText = appCompatTextView2;
        this.helperText = appCompatTextView3;
        this.subtitleText = appCompatTextView4;
    }
}
