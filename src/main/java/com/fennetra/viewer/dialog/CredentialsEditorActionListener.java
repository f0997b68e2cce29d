/*
 * Turns the keyboard's done action or an Enter key into a submit for CredentialsDialog: actionId 0
 * submits the auth key, and any other value submits the username and password. On devices where
 * ViewerUtils.isArcDevice is true, submission waits for the key-up event. Elsewhere it fires on
 * the done action or an Enter key-down. The return value tells the platform whether the event was
 * consumed.
 */
package com.fennetra.viewer.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

import com.fennetra.viewer.utils.ViewerUtils;

public final class CredentialsEditorActionListener implements TextView.OnEditorActionListener {
    public final int actionId;
    public final CredentialsDialog owner;

    public CredentialsEditorActionListener(CredentialsDialog credentialsDialog, int actionId) {
        this.actionId = actionId;
        this.owner = credentialsDialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int editorAction, KeyEvent keyEvent) {
        boolean submit = true;
        boolean enterPressed = false;
        CredentialsDialog credentialsDialog = this.owner;
        switch (actionId) {
            case 0:
                if (ViewerUtils.isArcDevice(credentialsDialog.getContext())) {
                    // 6 is EditorInfo.IME_ACTION_DONE and 66 is KeyEvent.KEYCODE_ENTER.
                    if (editorAction == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
                        enterPressed = true;
                    }
                    // Submits only on the key-up event (action 1). A done action with no KeyEvent,
                    // or an Enter key-down, is consumed but submits nothing.
                    if (enterPressed && keyEvent != null && keyEvent.getAction() == 1) {
                        credentialsDialog.submitAuthKey();
                        // The keyboard is hidden only in landscape; in portrait it stays open.
                        if (!credentialsDialog.isPortrait()) {
                            ViewerUtils.hideKeyboard(credentialsDialog.getContext(), credentialsDialog.binding.authKeyInput);
                        }
                    }
                    return enterPressed;
                } else {
                    // Submits on the done action or an Enter key-down (action 0); a key-up or any
                    // other key returns false and is not consumed.
                    if (editorAction != 6 && (keyEvent == null || keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 66)) {
                        submit = false;
                    }
                    if (submit) {
                        credentialsDialog.submitAuthKey();
                        if (!credentialsDialog.isPortrait()) {
                            ViewerUtils.hideKeyboard(credentialsDialog.getContext(), credentialsDialog.binding.authKeyInput);
                        }
                    }
                    return submit;
                }
            // Any actionId other than 0 behaves the same way but targets the password field and
            // submitUserCredentials.
            default:
                if (ViewerUtils.isArcDevice(credentialsDialog.getContext())) {
                    if (editorAction == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
                        enterPressed = true;
                    }
                    if (enterPressed && keyEvent != null && keyEvent.getAction() == 1) {
                        credentialsDialog.submitUserCredentials();
                        if (!credentialsDialog.isPortrait()) {
                            ViewerUtils.hideKeyboard(credentialsDialog.getContext(), credentialsDialog.binding.passwordInput);
                        }
                    }
                    return enterPressed;
                } else {
                    if (editorAction != 6 && (keyEvent == null || keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 66)) {
                        submit = false;
                    }
                    if (submit) {
                        credentialsDialog.submitUserCredentials();
                        if (!credentialsDialog.isPortrait()) {
                            ViewerUtils.hideKeyboard(credentialsDialog.getContext(), credentialsDialog.binding.passwordInput);
                        }
                    }
                    return submit;
                }
        }
    }
}
