package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class CardHeaderBaseBinding extends androidx.databinding.p_2 {
    public final RelativeLayout headerLayout;

    /** The bar itself, under the name ActivityTaskRunner uses. */
    public RelativeLayout getStatusContainer() {
        return headerLayout;
    }

    /** The bar itself, under the name FileAccessActivity uses. */
    public RelativeLayout getProgressContainer() {
        return headerLayout;
    }
    public final AppCompatTextView titleText;

    /** The progress text, under the name ActivityTaskRunner uses. */
    public AppCompatTextView getStatusText() {
        return titleText;
    }
    public final AppCompatTextView footerText;

    /** The bar's cancel action, under the name FileAccessActivity uses. */
    public AppCompatTextView getConfirmButton() {
        return footerText;
    }

    /**
     * The first text view becomes titleText and the second footerText. The RelativeLayout between
     * them is headerLayout.
     */
    public CardHeaderBaseBinding(Object obj, View view, AppCompatTextView appCompatTextView, RelativeLayout relativeLayout, AppCompatTextView appCompatTextView2) {
        super(0, view, obj);
        this.titleText = appCompatTextView;
        this.headerLayout = relativeLayout;
        this.footerText = appCompatTextView2;
    }
}
