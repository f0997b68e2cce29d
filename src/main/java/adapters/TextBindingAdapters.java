package adapters;

import android.text.Spanned;
import android.widget.TextView;

/**
 * Text setter that the bindings call from their executeBindings pass. Like the text binding
 * adapter of the data binding library, it leaves the view alone when the text would not change,
 * so a rebind does not move the cursor or restart the layout of an unchanged text.
 */
public final class TextBindingAdapters {
    private TextBindingAdapters() {
    }

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (!haveContentsChanged(text, oldText)) {
            return;
        }
        view.setText(text);
    }

    private static boolean haveContentsChanged(CharSequence first, CharSequence second) {
        if ((first == null) != (second == null)) {
            return true;
        } else if (first == null) {
            return false;
        }
        int length = first.length();
        if (length != second.length()) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (first.charAt(i) != second.charAt(i)) {
                return true;
            }
        }
        return false;
    }
}
