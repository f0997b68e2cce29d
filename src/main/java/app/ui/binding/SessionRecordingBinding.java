/*
 * Holds the session recording screen's views, with the included toolbar kept as a ToolbarBinding2.
 * Being abstract, it is built only through a subclass, and its constructor stores the seven views
 * it is given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.p_2;

/**
 * The session recording settings screen: the auto recording switch and its row, the storage path
 * and folder size rows with their values, and the included toolbar.
 */
public abstract class SessionRecordingBinding extends p_2 {
    public final SwitchCompat autoRecordingSwitch;
    public final RelativeLayout autoRecordingLayout;
    public final RelativeLayout storagePathLayout;
    public final RelativeLayout folderSizeLayout;
    public final ToolbarBinding2 toolbarLayout;
    public final AppCompatTextView storagePathText;
    public final AppCompatTextView folderSizeText;

    /**
     * Three RelativeLayouts and two AppCompatTextViews are passed by position, so swapping two of
     * the same type compiles but binds the wrong view.
     */
    public SessionRecordingBinding(Object component, View root, SwitchCompat autoRecordingSwitch,
                                   RelativeLayout autoRecordingLayout, RelativeLayout storagePathLayout,
                                   RelativeLayout folderSizeLayout, ToolbarBinding2 toolbarLayout,
                                   AppCompatTextView storagePathText, AppCompatTextView folderSizeText) {
        // Passes 1 first, as DialogFormBinding does, where ItemFilterBinding and ToolbarBinding2
        // pass 0.
        super(1, root, component);
        this.autoRecordingSwitch = autoRecordingSwitch;
        this.autoRecordingLayout = autoRecordingLayout;
        this.storagePathLayout = storagePathLayout;
        this.folderSizeLayout = folderSizeLayout;
        this.toolbarLayout = toolbarLayout;
        this.storagePathText = storagePathText;
        this.folderSizeText = folderSizeText;
    }
}
