/*
 * Declares typed references to an input bar layout: two buttons, an edit text and a toolbar,
 * supplied by a subclass and stored as final fields. The class adds no binding logic beyond a
 * second accessor for the edit text.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class SearchBarBinding2 extends ViewDataBinding {

    public final MaterialButton negativeButton;
    public final MaterialButton positiveButton;
    /**
     * Also returned by getEtInviteInstruction, so both names reach the same view.
     */
    public final AppCompatEditText inputField;

    /** The invite instruction field, under the name InputTextWatcher uses. */
    public AppCompatEditText getEtInviteInstruction() {
        return inputField;
    }
    public final Toolbar toolbar;

    public SearchBarBinding2(Object component, View root,
                                MaterialButton negativeButton, MaterialButton positiveButton,
                                AppCompatEditText inputField, Toolbar toolbar) {

        super(0, root, component);

        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.inputField = inputField;
        this.toolbar = toolbar;
    }
}
