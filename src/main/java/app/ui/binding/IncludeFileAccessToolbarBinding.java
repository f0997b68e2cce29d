package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

/**
 * The download progress bar that the file access screen includes: a status line in a container
 * and a second line for the progress.
 */
public abstract class IncludeFileAccessToolbarBinding extends p_2 {
    public final AppCompatTextView statusText;
    public final RelativeLayout statusContainer;

    /** The bar itself, under the name FileAccessActivity uses. */
    public RelativeLayout getProgressContainer() {
        return statusContainer;
    }
    public final AppCompatTextView progressText;

    /** The bar's cancel action, under the name FileAccessActivity uses. */
    public AppCompatTextView getConfirmButton() {
        return progressText;
    }

    public IncludeFileAccessToolbarBinding(Object component, View root, AppCompatTextView statusText,
                                           RelativeLayout statusContainer, AppCompatTextView progressText) {
        super(0, root, component);
        this.statusText = statusText;
        this.statusContainer = statusContainer;
        this.progressText = progressText;
    }
}
