/*
 * Base that holds six text views in final fields, each with a getter under a shortcut name. The
 * constructor stores them in parameter order, so the first argument is what getTvCopy returns and
 * the sixth is what getTvWinKey returns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.p_2;

public abstract class SixTextBaseBinding extends p_2 {
    @NonNull
    public final TextView firstText;

    /* The session screen's shortcut row (layout_functional_keyboard) uses these names. */
    public TextView getTvCopy() { return firstText; }
    @NonNull
    public final TextView secondText;

    public TextView getTvCtrlAltDel() { return secondText; }
    @NonNull
    public final TextView thirdText;

    public TextView getTvCut() { return thirdText; }
    @NonNull
    public final TextView fourthText;

    public TextView getTvPaste() { return fourthText; }
    @NonNull
    public final TextView fifthText;

    public TextView getTvPrint() { return fifthText; }
    @NonNull
    public final TextView sixthText;

    public TextView getTvWinKey() { return sixthText; }

    public SixTextBaseBinding(Object component, View root, TextView firstText, TextView secondText,
            TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText)
    {
        super(0, root, component);
        // The six views are stored as given. @NonNull is not checked here, so a null argument
        // shows up only when a caller uses the matching getter's result.
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }
}
