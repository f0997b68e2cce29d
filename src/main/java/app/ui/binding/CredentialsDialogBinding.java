/*
 * Holds the credentials dialog's views as public final fields, each set once by the constructor
 * and never reassigned, so screens read them straight from the binding. TaskRunnable kind 21 reads
 * authKeyInput and usernameInput from it to choose which field gets the focus and the keyboard.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The credentials dialog: a personal key field, or a user name and password that the mode toggle
 * shows instead, with the host name, a description, a status line and the two buttons.
 */
public abstract class CredentialsDialogBinding extends p_2 {
    public final TextView cancelButton;
    public final TextView confirmButton;
    public final CheckBox rememberCheckBox;
    /**
     * TaskRunnable focuses this field only while it is enabled; when it is disabled, usernameInput
     * gets the focus and keyboard instead.
     */
    public final TextInputEditText authKeyInput;
    public final TextInputEditText passwordInput;
    public final TextInputEditText usernameInput;
    public final ImageView toggleIcon;
    public final RelativeLayout authKeyLabel;
    public final RelativeLayout modeToggle;
    public final TextInputLayout authKeyLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout usernameLayout;
    public final LinearLayout credentialsGroup;
    public final TextView descriptionText;
    public final AppCompatTextView hostNameText;
    public final TextView statusText;

    /**
     * The views arrive in the order the fields are declared. Arguments of the same type, such as
     * the three TextInputEditText ones or the three TextInputLayout ones, would still compile if
     * swapped, yet bind the wrong views.
     */
    public CredentialsDialogBinding(Object component, View root, TextView cancelButton, TextView confirmButton,
                                    CheckBox rememberCheckBox, TextInputEditText authKeyInput,
                                    TextInputEditText passwordInput, TextInputEditText usernameInput,
                                    ImageView toggleIcon, RelativeLayout authKeyLabel, RelativeLayout modeToggle,
                                    TextInputLayout authKeyLayout, TextInputLayout passwordLayout,
                                    TextInputLayout usernameLayout, LinearLayout credentialsGroup,
                                    TextView descriptionText, AppCompatTextView hostNameText, TextView statusText) {
        // Only the root view and the component reach the superclass, with a first argument of 0.
        // Every other view is kept solely in the fields below.
        super(0, root, component);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.rememberCheckBox = rememberCheckBox;
        this.authKeyInput = authKeyInput;
        this.passwordInput = passwordInput;
        this.usernameInput = usernameInput;
        this.toggleIcon = toggleIcon;
        this.authKeyLabel = authKeyLabel;
        this.modeToggle = modeToggle;
        this.authKeyLayout = authKeyLayout;
        this.passwordLayout = passwordLayout;
        this.usernameLayout = usernameLayout;
        this.credentialsGroup = credentialsGroup;
        this.descriptionText = descriptionText;
        this.hostNameText = hostNameText;
        this.statusText = statusText;
    }
}
