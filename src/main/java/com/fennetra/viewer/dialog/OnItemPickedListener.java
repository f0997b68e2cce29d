/*
 * Receives the string chosen from a list, as ChoiceClickListener delivers it.
 */
package com.fennetra.viewer.dialog;

public interface OnItemPickedListener {
    void onItemPicked(String item);
}
