/*
 * Abstract base that stores a footer's button as btnOkClose and its text view as error_message in
 * final fields, passing 0, the root view and the container object up to p_2.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

@SuppressWarnings("ALL")
public abstract class ButtonFooterBinding extends p_2 {
    public ButtonFooterBinding(Object container, View root, AppCompatButton button, AppCompatTextView textView) {
        super(0, root, container);
        this.btnOkClose = button;
        this.error_message = textView;
    }

    public final AppCompatButton btnOkClose;
    public final AppCompatTextView error_message;
}
