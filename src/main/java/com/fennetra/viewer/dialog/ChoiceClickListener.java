/*
 * Maps a tap on ChoiceDialog's list to its string and hands that string to the dialog's listener.
 */
package com.fennetra.viewer.dialog;

import android.content.DialogInterface;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final ChoiceDialog owner;

    public ChoiceClickListener(ChoiceDialog choiceDialog) {
        this.owner = choiceDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ChoiceDialog choiceDialog = this.owner;
        // which is the tapped row's position, so it indexes the same items array the builder was
        // given.
        String str = choiceDialog.items[which];
        OnItemPickedListener onItemPickedListener = choiceDialog.listener;
        // The string is delivered and the dialog closed only when a listener is set; with none,
        // the tap does nothing here.
        if (onItemPickedListener != null) {
            onItemPickedListener.onItemPicked(str);
            choiceDialog.dismiss();
        }
    }
}
