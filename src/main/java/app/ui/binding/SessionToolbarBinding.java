/*
 * Looks up the session toolbar's seven image views and two rows under the given root once, at
 * construction. Each field is null if root holds no view with that id, and getRoot returns root
 * unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennetra.viewer.R;

/**
 * The session screen's top toolbar (layout_session_toolbar): home, chat, monitor, shortcuts, lock,
 * menu and close buttons, and the monitor-info and icon rows.
 */
public final class SessionToolbarBinding {

    /**
     * The same view passed in; the ids below are searched in it and its descendants.
     */
    public final View root;
    public final AppCompatImageView btnHome;
    public final AppCompatImageView btnChat;
    public final AppCompatImageView btnMonitor;
    public final AppCompatImageView btnShortcuts;
    public final AppCompatImageView btnMenu;
    public final AppCompatImageView btnClose;
    public final AppCompatImageView ivLock;
    public final LinearLayout layoutMonitorInfo;
    public final LinearLayout layoutToolbarIcons;

    public SessionToolbarBinding(View root) {
        this.root = root;
        // Each result is cast to the field's type, so a view of another class at that id throws
        // ClassCastException.
        btnHome = root.findViewById(R.id.btn_home);
        btnChat = root.findViewById(R.id.btn_chat);
        btnMonitor = root.findViewById(R.id.btn_monitor);
        btnShortcuts = root.findViewById(R.id.btn_shortcuts);
        btnMenu = root.findViewById(R.id.btn_menu);
        btnClose = root.findViewById(R.id.btn_close);
        ivLock = root.findViewById(R.id.iv_lock);
        layoutMonitorInfo = root.findViewById(R.id.layout_monitor_info);
        layoutToolbarIcons = root.findViewById(R.id.layout_toolbar_icons);
    }

    public View getRoot() {
        return root;
    }
}
