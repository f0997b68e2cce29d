/*
 * Single no-argument callback asking the implementer to refresh.
 */
package com.fennetra.viewer.dialog;

public interface RefreshListener {
    void onRefresh();
}
