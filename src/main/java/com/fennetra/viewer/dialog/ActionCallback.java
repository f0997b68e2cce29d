/*
 * Two-outcome callback: one method for confirmation and one for cancellation.
 */
package com.fennetra.viewer.dialog;

public interface ActionCallback {
    void onConfirm();
    void onCancel();
}
