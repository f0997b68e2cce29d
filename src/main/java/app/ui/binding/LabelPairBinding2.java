/*
 * Keeps two text views of one bound layout; the getters return the same two fields under action
 * names, so getActionButton and primaryText, or getCancelButton and secondaryText, reach the same
 * view.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

public abstract class LabelPairBinding2 extends p_2 {

    public final AppCompatTextView primaryText;

    /** The download action of the download-or-delete bar. */
    public AppCompatTextView getActionButton() {
        return primaryText;
    }
    public final AppCompatTextView secondaryText;

    /** The delete action of the download-or-delete bar. */
    public AppCompatTextView getCancelButton() {
        return secondaryText;
    }

    /**
     * Both views are stored exactly as given, with no null check.
     */
    public LabelPairBinding2(Object component_, View root, AppCompatTextView primaryText,
                             AppCompatTextView secondaryText) {
        super(0, root, component_);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
