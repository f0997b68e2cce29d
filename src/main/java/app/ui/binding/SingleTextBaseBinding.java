/*
 * Abstract holder for a single text view, set once in the constructor and exposed as titleText.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class SingleTextBaseBinding extends androidx.databinding.p_2 {
    public static final int defaultIndex = 0;
    public final AppCompatTextView titleText;

    public SingleTextBaseBinding(Object obj, View view, AppCompatTextView appCompatTextView) {
        super(0, view, obj);
        this.titleText = appCompatTextView;
    }
}
