/*
 * Looks up both keyboard buttons under the given root once, at construction; a field is null if
 * root holds no view with that id.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennetra.viewer.R;

/** The session screen's show/hide keyboard buttons (layout_session_keyboard). */
public final class KeyboardButtonsBinding {

    public final View root;
    public final AppCompatImageView btnShowKeyboard;
    public final AppCompatImageView btnHideKeyboard;

    public KeyboardButtonsBinding(View root) {
        this.root = root;
        btnShowKeyboard = root.findViewById(R.id.btn_show_keyboard);
        btnHideKeyboard = root.findViewById(R.id.btn_hide_keyboard);
    }

    public View getRoot() {
        return root;
    }
}
