/*
 * Single no-argument callback invoked on dismissal.
 */
package com.fennetra.viewer.dialog;

public interface DismissListener {
    void onDismiss();
}
