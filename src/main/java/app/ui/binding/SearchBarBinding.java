package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.p_2;

/**
 * Abstract base holding four final views. label2 and label3 share a type, so swapping them
 * compiles unnoticed.
 */
public abstract class SearchBarBinding extends p_2 {

    public SearchBarBinding(Object bindingComponent, View root, AppCompatEditText label1, AppCompatImageView label2, AppCompatImageView label3, RelativeLayout label4) {
        // Passes 0 as the first argument.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    public final AppCompatEditText label1;

    /** The home screen's name for the search input. */
    public AppCompatEditText getSearchInput() {
        return label1;
    }

    public final AppCompatImageView label2;

    public final AppCompatImageView label3;

    /** The home screen's name for the clear button after the input. */
    public AppCompatImageView getNegativeButton() {
        return label3;
    }

    public final RelativeLayout label4;
}
