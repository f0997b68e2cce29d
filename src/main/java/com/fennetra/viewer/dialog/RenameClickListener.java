/*
 * Routes RenameDialog's two buttons: action 0 validates and submits, and any other value cancels.
 */
package com.fennetra.viewer.dialog;

import android.view.View;

import com.fennetra.viewer.utils.ViewerUtils;

public final class RenameClickListener implements View.OnClickListener {
    public final int action;
    public final RenameDialog owner;

    public RenameClickListener(RenameDialog renameDialog, int action) {
        this.action = action;
        this.owner = renameDialog;
    }

    @Override
    public final void onClick(View view) {
        RenameDialog renameDialog = this.owner;
        switch (action) {
            case 0:
                // validateAndSubmit dismisses the dialog itself, but only when the name passes.
                renameDialog.validateAndSubmit();
                return;
            default:
                // Cancel hides the keyboard and dismisses without calling the name listener.
                ViewerUtils.hideKeyboard(renameDialog.getActivity(), renameDialog.binding.inputField);
                renameDialog.dismiss();
                return;
        }
    }
}
