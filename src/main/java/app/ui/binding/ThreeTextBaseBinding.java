/*
 * Base that holds three text views in final fields, plus a static inflate that builds the binding
 * for the dialog_sd_card_permission layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

public abstract class ThreeTextBaseBinding extends p_2 {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    public ThreeTextBaseBinding(Object component, View root, TextView firstText,
            TextView secondText, TextView thirdText)
    {
        super(NO_TAG, root, component);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public static final int NO_TAG = 0;

    /**
     * No parent is given and nothing is attached, so the caller must place the returned root. Type
     * inference casts the result to this class.
     */
    public static ThreeTextBaseBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_sd_card_permission, null, false);
    }
}
