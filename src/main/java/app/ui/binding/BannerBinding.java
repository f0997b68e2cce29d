package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.p_2;

@SuppressWarnings("unused")
public abstract class BannerBinding extends p_2 {

    /**
     * layout stays layout and textView becomes textView_message. Subclasses must pass them in that
     * order.
     */
    public BannerBinding(Object bindingComponent, View view, RelativeLayout layout, TextView textView) {
        super(0, view, bindingComponent);
        this.layout = layout;
        this.textView_message = textView;
    }

    public final RelativeLayout layout;
    public final TextView textView_message;

    /** The banner itself, under the name the transfer fragments use. */
    public RelativeLayout getContainer() {
        return layout;
    }

    /** The banner text while a list loads. */
    public TextView getLoadingText() {
        return textView_message;
    }

    /** The banner text when it shows the start-transfer hint. */
    public TextView getHintText() {
        return textView_message;
    }

}
