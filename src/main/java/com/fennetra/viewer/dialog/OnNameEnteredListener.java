/*
 * Receives the trimmed, validated name that RenameDialog accepts before dismissing.
 */
package com.fennetra.viewer.dialog;

public interface OnNameEnteredListener {
    void onNameEntered(String name);
}
