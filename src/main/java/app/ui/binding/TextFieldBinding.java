/*
 * Abstract binding for a text-entry layout that keeps a title, an included WaveLoaderBindingBase,
 * a TextInputLayout, a TextInputEditText and a hint TextView as final fields. The constructor
 * passes 1, the root and the object to the parent and then stores each argument. inflate builds
 * the binding from one layout with no parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class TextFieldBinding extends androidx.databinding.p_2 {

    
    public static final int DEFAULT_ID = 0;
    
    public final AppCompatTextView titleText;
    
    /**
     * A nested binding rather than a view; TextFieldLoaderBinding forwards its flag calls to it.
     */
    public final WaveLoaderBindingBase includedLoader;
    
    public final TextInputLayout inputLayout;
    
    public final TextInputEditText inputEdit;
    
    public final TextView hintText;

    public TextFieldBinding(final Object o, final View view, final AppCompatTextView titleText, final WaveLoaderBindingBase includedLoader, final TextInputLayout inputLayout, final TextInputEditText inputEdit, final TextView hintText) {
        super(1, view, o);
        this.titleText = titleText;
        this.includedLoader = includedLoader;
        this.inputLayout = inputLayout;
        this.inputEdit = inputEdit;
        this.hintText = hintText;
    }

    /**
     * The root comes back unattached, because the parent is null and attach is false.
     */
    public static TextFieldBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_comments_description, null, false);
    }
}
