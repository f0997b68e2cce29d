/*
 * Handles the three buttons of CredentialsDialog, chosen by the action code given at construction:
 * 0 toggles between key entry and username/password entry, 1 submits, and any other value cancels.
 * The enabled state of the auth-key input acts as the mode flag. Toggling sets it, and the submit
 * branch reads it to pick which validator runs.
 */
package com.fennetra.viewer.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import com.fennetra.viewer.R;
import com.fennetra.viewer.utils.ViewerUtils;

public final class CredentialsClickListener implements View.OnClickListener {
    public final int action;
    public final CredentialsDialog owner;

    public CredentialsClickListener(CredentialsDialog credentialsDialog, int action) {
        this.action = action;
        this.owner = credentialsDialog;
    }

    @Override
    public final void onClick(View view) {
        CredentialsDialog credentialsDialog = this.owner;
        switch (action) {
            case 0:
                // With the group hidden, switch to credentials mode: show the group, clear stale
                // errors, and disable the key field so that confirm routes to
                // submitUserCredentials.
                if (credentialsDialog.binding.credentialsGroup.getVisibility() == View.GONE) {
                    ImageView imageView = credentialsDialog.binding.toggleIcon;
                    Resources resources = credentialsDialog.getContext().getResources();
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.lpad_show, null));
                    credentialsDialog.binding.credentialsGroup.setVisibility(View.VISIBLE);
                    credentialsDialog.binding.usernameInput.requestFocus();
                    credentialsDialog.binding.usernameLayout.setError(null);
                    credentialsDialog.binding.passwordLayout.setError(null);
                    credentialsDialog.binding.authKeyLayout.setError(null);
                    ViewerUtils.showKeyboard(credentialsDialog.getContext(), credentialsDialog.binding.usernameInput);
                    credentialsDialog.binding.authKeyInput.setEnabled(false);
                    return;
                } else {
                    // With the group visible, switch back: hide it and re-enable the key field,
                    // which makes confirm submit the key.
                    ImageView imageView2 = credentialsDialog.binding.toggleIcon;
                    Resources resources2 = credentialsDialog.getContext().getResources();
                    imageView2.setImageDrawable(ResourcesCompat.getDrawable(resources2, R.drawable.cpad_hide, null));
                    credentialsDialog.binding.credentialsGroup.setVisibility(View.GONE);
                    credentialsDialog.binding.authKeyInput.setEnabled(true);
                    credentialsDialog.binding.authKeyInput.requestFocus();
                    ViewerUtils.showKeyboard(credentialsDialog.getContext(), credentialsDialog.binding.authKeyInput);
                    return;
                }
            case 1:
                // This is the same flag that submitCredentials reads later to decide which fields
                // to store.
                if (credentialsDialog.binding.authKeyInput.isEnabled()) {
                    credentialsDialog.submitAuthKey();
                    return;
                } else {
                    credentialsDialog.submitUserCredentials();
                    return;
                }
            default:
                // Cancel hides the keyboard and closes the dialog before telling the listener, and
                // passes no credentials.
                ViewerUtils.hideKeyboard(credentialsDialog.getContext(), credentialsDialog.binding.authKeyInput);
                credentialsDialog.dismiss();
                credentialsDialog.listener.onCancel();
                return;
        }
    }
}
