/*
 * Abstract holder for a form's views: four buttons, a clear icon, a code field, two linear
 * layouts, a divider, three text views and one nested toolbar binding, all fixed once in the
 * constructor. Two getters give the icon and the code field second names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public abstract class SignInFormBaseBinding extends androidx.databinding.p_2 {
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final AppCompatButton thirdButton;
    public final ImageButton iconButton;

    /** The code field's clear icon, under the name InputTextWatcher uses. */
    public ImageButton getIvClearCode() {
        return iconButton;
    }
    public final AppCompatButton fourthButton;
    public final EditText inputField;

    /** The verification code field, under the name InputTextWatcher uses. */
    public EditText getEdtEnterCode() {
        return inputField;
    }
    public final LinearLayout buttonRow;
    public final ToolbarBinding2 toolbarBinding;
    public final LinearLayout footerLayout;
    public final View divider;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView footerText;

    public SignInFormBaseBinding(Object obj, View view, AppCompatButton appCompatButton, AppCompatButton appCompatButton2, AppCompatButton appCompatButton3, ImageButton imageButton, AppCompatButton appCompatButton4, EditText editText, LinearLayout linearLayout, ToolbarBinding2 toolbarBinding2, LinearLayout linearLayout2, View view2, TextView textView, TextView textView2, TextView textView3) {
        // The first super argument is 1 here, while the shown bases that hold no nested binding
        // pass 0.
        super(1, view, obj);
        // Arguments bind by position, so the four AppCompatButton and three TextView parameters
        // must arrive in exactly this order. A swap among them still compiles but binds the wrong
        // view.
        this.firstButton = appCompatButton;
        this.secondButton = appCompatButton2;
        this.thirdButton = appCompatButton3;
        this.iconButton = imageButton;
        this.fourthButton = appCompatButton4;
        this.inputField = editText;
        this.buttonRow = linearLayout;
        this.toolbarBinding = toolbarBinding2;
        this.footerLayout = linearLayout2;
        this.divider = view2;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.footerText = textView3;
    }
}
