/*
 * Abstract binding that exposes one image view and one text view as final fields. getLabelView()
 * returns the same text view under a second name, and a static helper inflates the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

@SuppressWarnings("unused")
public abstract class IconTextBinding extends p_2 {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public IconTextBinding(Object bindingComponent, View view, AppCompatImageView imageView, AppCompatTextView textView) {
        super(0, view, bindingComponent);
        this.iconImage = imageView;
        this.labelTextView = textView;
    }

    public final AppCompatImageView iconImage;
    public final AppCompatTextView labelTextView;

    /** The session-end countdown calls the message text labelView. */
    public AppCompatTextView getLabelView() { return labelTextView; }

    /**
     * Inflates dialog_schedule_alert with no parent and without attaching it, so the caller must
     * place the binding's root view itself.
     */
    public static IconTextBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_schedule_alert, null, false);
    }
}
